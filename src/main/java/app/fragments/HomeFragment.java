/*
 * Builds the home tab's card grid and keeps it in step with the pack's applied state. onCreateView
 * binds the list and hides the shadow, then onViewCreated sets a staggered layout and setupCards
 * fills an AppListAdapter with the enabled cards plus any extra card held in MainActivity. The
 * count shown comes from MainActivity.appliedIconCount once IconPackConfig reports the pack
 * applied; onCardChanged and refreshAdapter later redraw or extend the cards, and
 * onConfigurationChanged passes orientation changes to the adapter.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import adapters.AppListAdapter;
import helpers.IntroHelper;
import helpers.ScreenUtils;
import items.AppInfo;
import listeners.AppSelectionListener;
import preferences.SettingsStore;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Home tab showing the apply, donate and icon count cards in a staggered grid.
 */
public class HomeFragment extends Fragment implements AppSelectionListener {

    /**
     * Bound in onCreateView; every update method checks it and its adapter first, since cards
     * exist only after onViewCreated runs setupCards.
     */
    private RecyclerView recyclerView;
    /**
     * Kept so showIntro can hand the same layout manager to IntroHelper.
     */
    private StaggeredGridLayoutManager layoutManager;

    /**
     * Adds the given card, or refreshes the existing cards when it is null.
     *
     * @param card the card to add, or null
     */
    @Override
    public void onCardChanged(AppInfo card) {
        // Calls arriving before the grid is built are dropped, not queued.
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }

        if (card != null) {
            // Assumes the adapter is the AppListAdapter that setupCards installs.
            AppListAdapter adapter = (AppListAdapter) recyclerView.getAdapter();

            // Update the icon count card once the pack is applied
            if (IconPackConfig.getOptions().isApplied()) {
                int iconsPosition = adapter.findIconsPosition();
                // Any index the finder returns outside 0 to itemCount minus 1 is skipped.
                if (iconsPosition >= 0 && iconsPosition < adapter.getItemCount()) {
                    adapter.getItem(iconsPosition).setTitle(String.valueOf(MainActivity.appliedIconCount));
                    adapter.getItem(iconsPosition).setLoading(false);
                    adapter.notifyItemChanged(iconsPosition);
                }
            }

            // A negative findCardPosition result is taken as no card present yet; only then is the
            // card added.
            if (adapter.findCardPosition() < 0) {
                adapter.addCard(card);
            }
        } else if (recyclerView.getAdapter().getItemCount() > 8) {
            // A null card with more than 8 items redraws the whole list; with 8 or fewer, say 3,
            // only the position from findRemovablePosition is redrawn.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            adapter.notifyDataSetChanged();
        } else if (recyclerView.getAdapter() instanceof AppListAdapter) {
            AppListAdapter adapter = (AppListAdapter) recyclerView.getAdapter();
            int removablePosition = adapter.findRemovablePosition();
            if (removablePosition >= 0 && removablePosition < adapter.getItemCount()) {
                adapter.notifyItemChanged(removablePosition);
            }
        }
    }

    /**
     * Inflates the layout and hides the shadow when it is disabled in the settings.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment container attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);

        // The shadow view is optional in the layout, hence the null check before hiding it.
        if (!SettingsStore.getInstance(requireActivity()).isShadowEnabled()) {
            View shadow = view.findViewById(R.id.shadow);
            if (shadow != null) {
                shadow.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Sets up the grid and fills it with the cards.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The column count is an integer resource, so it can differ by screen qualifier.
        layoutManager = new StaggeredGridLayoutManager(
                requireActivity().getResources().getInteger(R.integer.home_column_count),
                StaggeredGridLayoutManager.VERTICAL
        );

        // Declares that adapter changes do not resize the list itself, letting RecyclerView skip a
        // full relayout on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        // Flat cards need padding around the grid
        if (IconPackConfig.getOptions().getCardStyle() == IconPackConfig.CardStyle.FLAT) {
            int cardMargin = requireActivity().getResources()
                    .getDimensionPixelSize(R.dimen.card_margin);
            recyclerView.setPadding(cardMargin, cardMargin, 0, 0);
        }

        // Runs last so the adapter is set after the layout manager.
        setupCards();
    }

    /**
     * Builds the list of cards shown on the home tab.
     */
    @SuppressLint("StringFormatInvalid")
    private void setupCards() {
        ArrayList<AppInfo> listInfo = new ArrayList<>();
        Resources resources = requireActivity().getResources();

        // Each optional card is gated by a boolean resource; with both off the list starts with
        // the icons card alone, plus any extra card.
        if (resources.getBoolean(R.bool.enable_apply)) {
            listInfo.add(new AppInfo(R.drawable.ic_toolbar_apply_launcher,
                    resources.getString(R.string.home_apply_icon_pack, resources.getString(R.string.app_name)),
                    "", AppInfo.CardType.APPLY, false));
        }

        if (resources.getBoolean(R.bool.enable_donation)) {
            listInfo.add(new AppInfo(R.drawable.ic_toolbar_donate,
                    resources.getString(R.string.home_donate),
                    resources.getString(R.string.home_donate_desc),
                    AppInfo.CardType.DONATE, false));
        }

        // The applied count is shown once the pack is applied, the configured count otherwise
        String displayIconCount = IconPackConfig.getOptions().isApplied() ?
                String.valueOf(MainActivity.appliedIconCount) :
                String.valueOf(IconPackConfig.getOptions().getIconCount());

        // The -1 icon slot and a final flag of true set this card apart from the two above;
        // onCardChanged later calls setLoading(false) on it.
        AppInfo iconCard = new AppInfo(-1,
                displayIconCount,
                resources.getString(R.string.home_icons), AppInfo.CardType.ICONS, true);
        listInfo.add(iconCard);

        // extraCard is static state in MainActivity, so a card set before this view existed is
        // still shown.
        if (MainActivity.extraCard != null) {
            listInfo.add(MainActivity.extraCard);
        }

        // The adapter receives the orientation at creation; onConfigurationChanged keeps it
        // current afterwards.
        AppListAdapter adapter = new AppListAdapter(requireActivity(), listInfo, resources.getConfiguration().orientation);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Refreshes the cards in portrait orientation.
     */
    public void refreshAdapter() {
        // Landscape calls return without redrawing anything.
        if (ScreenUtils.getOrientation(requireActivity()) != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // Same threshold as onCardChanged: above 8 items the whole list redraws, otherwise only
        // the icons card.
        if (adapter.getItemCount() > 8) {
            adapter.notifyDataSetChanged();
        } else if (adapter instanceof AppListAdapter) {
            int position = ((AppListAdapter) adapter).findIconsPosition();
            if (position >= 0 && position < adapter.getItemCount()) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Shows the home intro when it is enabled.
     */
    @Override
    public void showIntro() {
        // Needs setupCards to have run: requireNonNull throws if the adapter is missing, and the
        // first card view is looked up from it.
        if (requireActivity().getResources().getBoolean(R.bool.show_intro)) {
            IntroHelper.showHomeIntro(requireActivity(), recyclerView, layoutManager,
                    ((AppListAdapter) Objects.requireNonNull(recyclerView.getAdapter())).findFirstCardView());
        }
    }

    /**
     * Passes the new orientation to the adapter.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The cast assumes AppListAdapter, the only adapter setupCards installs.
        AppListAdapter adapter = (AppListAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setOrientation(newConfig.orientation);
        }
    }

}
