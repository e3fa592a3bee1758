/*
 * Shows cards in a staggered-grid RecyclerView and keeps them in step with card events.
 * onCreateView finds the list and hides the shadow when the setting turns it off. onViewCreated
 * then sets the layout manager, the padding and the adapter, in that order, and the later methods
 * read the list's adapter. The adapter's data starts from the static MainActivity.extraCard.
 * onCardChanged, from AppSelectionListener, refreshes the icon-count row and adds the card once,
 * or redraws rows when given null.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import adapters.AppListAdapter;
import helpers.IntroHelper;
import items.AppInfo;
import listeners.AppSelectionListener;
import preferences.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends Fragment implements AppSelectionListener {

    /**
     * Assigned in onCreateView and read by every later method. onCardChanged checks it for null
     * before use.
     */
    private RecyclerView appsList;
    private StaggeredGridLayoutManager layoutManager;

    @SuppressLint("StringFormatInvalid")
    private void setupAdapter() {
        // The list holds at most the one entry from MainActivity.extraCard. When that is null the
        // adapter starts with an empty list.
        List<AppInfo> appsAll = new ArrayList<>();
        Resources res = requireActivity().getResources();

        AppInfo info = MainActivity.extraCard;
        if (info != null) {
            appsAll.add(info);
        }

        appsList.setAdapter(new AppListAdapter(requireActivity(),
                appsAll,
                res.getConfiguration().orientation));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);

        appsList = view.findViewById(R.id.recyclerview);

        SettingsStore mainPrefs = SettingsStore
                .getInstance(requireActivity());
        // The shadow view may be absent from the layout, hence the null check before hiding it.
        if (!mainPrefs.isShadowEnabled()) {
            View shadow = view.findViewById(R.id.shadow);
            if (shadow != null) {
                shadow.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The column count comes from an integer resource, so it can vary with resource qualifiers
        // such as screen size.
        layoutManager = new StaggeredGridLayoutManager(requireActivity().getResources().getInteger(R.integer.home_column_count), StaggeredGridLayoutManager.VERTICAL);
        appsList.setHasFixedSize(true);
        appsList.setItemAnimator(new DefaultItemAnimator());
        appsList.setLayoutManager(layoutManager);

        if (IconPackConfig.getOptions().getCardStyle() == IconPackConfig.CardStyle.FLAT) {
            int padding = requireActivity().getResources().getDimensionPixelSize(R.dimen.card_margin);
            // FLAT cards get card_margin padding on the left and top only. Right and bottom stay
            // 0.
            appsList.setPadding(padding, padding, 0, 0);
        }

        setupAdapter();
    }

    @Override
    public void showIntro() {
        // The cast expects the adapter created in setupAdapter. The intro is anchored to that
        // adapter's first card view.
        if (requireActivity().getResources().getBoolean(R.bool.show_intro))
            IntroHelper.showHomeIntro(requireActivity(), appsList, layoutManager, ((AppListAdapter)appsList.getAdapter()).findFirstCardView());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppListAdapter adapter = (AppListAdapter) appsList.getAdapter();
        if (adapter != null)
            adapter.setOrientation(newConfig.orientation);
    }

    @Override
    public void onCardChanged(AppInfo info) {
        if (appsList == null) return;

        RecyclerView.Adapter adapterBasic = appsList.getAdapter();
        if (adapterBasic == null) return;

        // A non-null info means a card to show. The icon-count row is refreshed first when the
        // pack is applied, and then the card is added unless the list already has it.
        if (info != null) {
            AppListAdapter adapter = (AppListAdapter) appsList.getAdapter();

            if (IconPackConfig.getOptions().isApplied()) {
                int oldPos = adapter.findIconsPosition();
                // The position is range-checked against 0 and getItemCount before it is used as an
                // index.
                if (oldPos >= 0 && oldPos < adapter.getItemCount()) {
                    // The row's title becomes the text form of MainActivity.appliedIconCount,
                    // e.g. 42 gives "42".
                    adapter.getItem(oldPos).setTitle(String.valueOf(MainActivity.appliedIconCount));
                    adapter.getItem(oldPos).setLoading(false);
                    adapter.notifyItemChanged(oldPos);
                }
            }

            // A negative position means there is no card row yet, so repeated calls with a card
            // add it only once.
            if (adapter.findCardPosition() < 0)
                adapter.addCard(info);
        } else {
            // larger lists are refreshed as a whole
            if (adapterBasic.getItemCount() > 8)
                adapterBasic.notifyDataSetChanged();
            else if (adapterBasic instanceof AppListAdapter) {
                AppListAdapter adapter = (AppListAdapter) adapterBasic;
                // In small lists only the one removable row is redrawn. With 8 items this path
                // runs; with 9 the whole list is refreshed instead.
                int pos = adapter.findRemovablePosition();
                if (pos >= 0 && pos < adapter.getItemCount())
                    adapter.notifyItemChanged(pos);
            }
        }
    }

}
