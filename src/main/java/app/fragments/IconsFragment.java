/*
 * Shows one category of icons, or the saved bookmarks, as a grid. newInstance stores the index in
 * the arguments; onCreate reads it and fills icons either from BookmarkStore (index -1) or from
 * the category list shared through MainActivity.iconCategories. onCreateView finds the views, and
 * onViewCreated wires the grid, fast scroller and an IconsAdapter over that list. Two static hooks
 * reach live instances from elsewhere: refreshBookmarks calls the last fragment created in
 * bookmarks mode, and notifyAllAdapters calls refresh on each adapter still reachable through the
 * weak list.
 */
package app.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import adapters.IconsAdapter;
import helpers.DrawableTinter;
import helpers.GridColumnUpdater;
import helpers.ThemeColors;
import helpers.FastScrollHelper;
import items.IconCategory;
import storage.BookmarkStore;

public class IconsFragment extends Fragment {

    /**
     * The view to show when no bookmarks found.
     */
    private View emptyView;
    private RecyclerView recyclerView;
    private RecyclerFastScroller fastScroller;
    private IconsAdapter adapter;
    /**
     * icons to display.
     */
    private List<IconCategory> icons;
    /**
     * The fragment showing the bookmarks.
     */
    private static WeakReference<IconsFragment> instance = new WeakReference<>(null);
    /**
     * True only when the index argument was -1; it gates both the empty view and reloadBookmarks.
     */
    private boolean bookmarksMode;
    private boolean startedEmpty = false;

    /**
     * Keep track of all existing {@link IconsAdapter} instances.
     */
    private static final List<WeakReference<IconsAdapter>> adapters
            = new ArrayList<>();

    /**
     * @param index Category index, or -1 for bookmarks.
     */
    public static IconsFragment newInstance(int index) {
        // -1 selects bookmarks; any other value must be a valid position in
        // MainActivity.iconCategories, or the get in onCreate throws IndexOutOfBoundsException.
        IconsFragment f = new IconsFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    public static void refreshBookmarks() {
        // The reference is weak, so a destroyed fragment can be collected; get() then returns null
        // and the call does nothing.
        if (instance.get() != null) {
            instance.get().reloadBookmarks();
        }
    }

    public static void notifyAllAdapters() {
        // Entries whose adapter has been collected are skipped but remain in the list.
        for (WeakReference<IconsAdapter> wr : adapters) {
            if (wr.get() != null) {
                wr.get().refresh();
            }
        }
    }

    /**
     * Shows {@link #emptyView} in bookmarks mode if there are no icons. Else, shows {@link #recyclerView}.
     */
    private void updateEmptyView() {
        if (bookmarksMode && icons.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts as an empty list so the adapter and updateEmptyView get a non-null list even if
        // the early return below is taken.
        icons = new ArrayList<>();

        // Reads the bundle set by newInstance; getInt returns 0 when the key is absent, which
        // selects the first category.
        int index = getArguments().getInt("index");
        if (index == -1) {
            // Bookmarks category.
            icons = BookmarkStore.getInstance(requireActivity()).getBookmarks(requireActivity());
            // Registering here is what lets refreshBookmarks reach this fragment; a later
            // bookmarks fragment replaces it.
            instance = new WeakReference<>(this);
            bookmarksMode = true;
            startedEmpty = icons.size() == 0;
        } else {
            // With no shared categories loaded yet, icons stays empty and the grid shows nothing;
            // bookmarksMode is false, so no empty view appears either.
            if (MainActivity.iconCategories == null) {
                return;
            }

            icons = MainActivity.iconCategories.get(index).getIcons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icons, container, false);

        // Init fields.
        emptyView = view.findViewById(R.id.no_bookmarks_found_container);
        recyclerView = view.findViewById(R.id.icons_grid);
        fastScroller = view.findViewById(R.id.fastscroll);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must follow onCreateView, which sets emptyView and recyclerView.
        updateEmptyView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The column count comes from a resource, so it can vary by configuration;
        // onConfigurationChanged reapplies it.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                requireActivity().getResources().getInteger(R.integer.icons_column_count)));
        FastScrollHelper.setup(fastScroller);
        fastScroller.attachRecyclerView(recyclerView);

        // Init empty view.
        ((ImageView) emptyView.findViewById(R.id.bookmark_image)).setImageDrawable(
                DrawableTinter.getTintedDrawable(requireActivity(), R.drawable.ic_bookmark
                        , ThemeColors.getAttributeColor(requireActivity()
                                , android.R.attr.textColorSecondary)));

        // Init adapter and recyclerView.
        adapter = new IconsAdapter(
                requireActivity(),
                icons,
                this,
                bookmarksMode
        );
        recyclerView.setAdapter(adapter);

        // Held weakly, so this list lets notifyAllAdapters reach the adapter without keeping it
        // alive.
        adapters.add(new WeakReference<>(adapter));
    }

    public void reloadBookmarks() {
        // Outside bookmarks mode nothing happens; in it, the list is re-read from the store and
        // given to the adapter before the empty view is checked against the new size.
        if (bookmarksMode) {
            icons = BookmarkStore.getInstance(requireActivity()).getBookmarks(requireActivity());
            adapter.setIcons(icons);
            updateEmptyView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the span count from the resource for the new configuration, for example when
        // the integer differs between orientations.
        GridColumnUpdater.setSpanCount(recyclerView, requireActivity().getResources()
                .getInteger(R.integer.icons_column_count));
    }

}
