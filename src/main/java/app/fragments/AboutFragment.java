/*
 * Shows an about screen as a staggered grid of cards built by AboutAdapter, with the column count
 * read from R.integer.about_column_count. onCreateView inflates the layout and hides the shadow
 * view when shadows are off in settings. onViewCreated sets padding, the layout manager and the
 * adapter. onConfigurationChanged recomputes the padding, resizes the span count and rebuilds the
 * adapter so it matches the new column count.
 */
package app.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import helpers.GridColumnUpdater;

import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import adapters.AboutAdapter;

import preferences.SettingsStore;

public class AboutFragment extends Fragment {
    /**
     * Set in onCreateView; updatePadding does nothing while it is still null.
     */
    private RecyclerView recyclerView;

    private void updatePadding(int orientation) {

        if (recyclerView == null) {
            return;
        }
        int paddingPx = 0;

        // Portrait keeps zero padding; landscape uses content_padding, or card_margin instead when
        // the portrait layout mode is PORTRAIT_FLAT_LANDSCAPE_FLAT.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            paddingPx = requireActivity().getResources().getDimensionPixelSize(R.dimen.content_padding);

            if (IconPackConfig.getOptions().getPortraitLayout() == IconPackConfig.PortraitLayoutMode.PORTRAIT_FLAT_LANDSCAPE_FLAT) {
                paddingPx = requireActivity().getResources().getDimensionPixelSize(R.dimen.card_margin);
            }
        }

        // Padding goes on the left and top only; right and bottom are always 0.
        recyclerView.setPadding(paddingPx, paddingPx, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);

        if (!SettingsStore.getInstance(requireActivity()).isShadowEnabled()) {
            View shadow = view.findViewById(R.id.shadow);
            if (shadow != null) shadow.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updatePadding(requireActivity().getResources().getConfiguration().orientation);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int columns = requireActivity().getResources().getInteger(R.integer.about_column_count);
        // For example, a column count of 2 gives two vertical staggered spans, and the adapter
        // below receives the same 2.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new AboutAdapter(requireActivity(), columns));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updatePadding(newConfig.orientation);

        GridColumnUpdater.setSpanCount(recyclerView, requireActivity().getResources().getInteger(R.integer.about_column_count));

        // The cast relies on the StaggeredGridLayoutManager installed in onViewCreated.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        // The adapter is rebuilt with the span count just applied, so its column value stays in
        // step with the grid.
        recyclerView.setAdapter(new AboutAdapter(requireActivity(), layoutManager.getSpanCount()));
    }
}
