/*
 * Fetches a wallpaper list as JSON from the URL in R.string.wallpaper_json, stores it through
 * BookmarkStore and shows what the store returns in a grid. A WallpaperLoadTask downloads in a
 * background step; on completion it hides the loading indicators, installs a WallpaperAdapter and
 * enables the options menu. That menu's search field filters the adapter as the user types.
 * Pull-to-refresh starts a new task only after the first load has hidden the progress bar. The
 * loadTask field tracks the task in flight so onDestroy can cancel it.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import helpers.KeyboardUtil;
import helpers.ThemeColors;
import helpers.GridColumnUpdater;

import com.bumptech.glide.Glide;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import logging.Logger;

import adapters.WallpaperAdapter;

import storage.BookmarkStore;

import helpers.FastScrollHelper;
import helpers.IntroHelper;
import helpers.JsonParser;

import models.Wallpaper;

import preferences.SettingsStore;

import tasks.AsyncLoadTask;

import callbacks.ThemeHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class WallpapersFragment extends Fragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private TextView noResultsText;
    private RecyclerFastScroller fastScroller;
    /**
     * Set when a load starts and cleared in onPostExecute, except when the activity is gone or
     * finishing at that point.
     */
    private AsyncLoadTask loadTask;

    /**
     * Setting empty text fires the search TextWatcher, which refilters with an empty query and
     * hides the clear button.
     */
    private static void clearText(EditText editText, View v) {
        editText.setText("");
    }

    @SuppressLint("StringFormatInvalid")
    private void filterWallpapers(String query) {
        // No adapter exists until a load succeeds, so a search before then does nothing.
        if (recyclerView.getAdapter() != null) {
            WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) recyclerView.getAdapter();
            wallpaperAdapter.filter(query);

            // After filtering, an empty result shows the no-result message with the query
            // inserted; for example, query "sea" with no match fills search_noresult with "sea".
            // Any match hides the message again.
            if (wallpaperAdapter.getItemCount() == 0) {
                String str = requireActivity().getResources().getString(R.string.search_noresult, query);
                noResultsText.setText(str);
                noResultsText.setVisibility(View.VISIBLE);
            } else {
                noResultsText.setVisibility(View.GONE);
            }
        }
    }

    private void hideKeyboard() {
        // getActivity is null once the fragment is detached, and this runs from a delayed post
        // that can outlive the view.
        if (getActivity() != null) {
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }

    private void loadWallpapers() {
        // The progress bar is GONE only after a load has finished, so a swipe during the first
        // load starts no second task and just stops the refresh spinner.
        if (progressBar.getVisibility() == View.GONE) {
            loadTask = new WallpaperLoadTask(true).execute();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        final MenuItem searchItem = menu.findItem(R.id.menu_search);

        View view = searchItem.getActionView();

        EditText searchEditText = view.findViewById(R.id.search_input);
        View button = view.findViewById(R.id.clear_query_button);

        String hint = requireActivity().getResources().getString(R.string.search_wallpapers);
        searchEditText.setHint(hint);

        // The search field takes focus, and the keyboard is hidden one second later on the main
        // thread.
        searchEditText.requestFocus();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::hideKeyboard, 1000L);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                filterWallpapers(query);
                // The clear button shows only while the query is non-empty.
                button.setVisibility(query.contentEquals("") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        button.setOnClickListener(v -> clearText(searchEditText, v));

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchEditText.requestFocus();
                // Each expansion repeats the focus request and the delayed keyboard hide.
                handler.postDelayed(WallpapersFragment.this::hideKeyboard, 1000L);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing clears the query, which through the TextWatcher restores the full,
                // unfiltered list.
                searchEditText.setText("");
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpapers, container, false);

        recyclerView = rootView.findViewById(R.id.wallpapers_grid);
        swipeRefresh = rootView.findViewById(R.id.swipe);
        progressBar = rootView.findViewById(R.id.progress);
        noResultsText = rootView.findViewById(R.id.search_result);
        fastScroller = rootView.findViewById(R.id.fastscroll);

        // The shadow view may be absent from the layout, hence the null check.
        if (!SettingsStore.getInstance(requireActivity()).isShadowEnabled()) {
            View shadow = rootView.findViewById(R.id.shadow);
            if (shadow != null) shadow.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels a load still running when the fragment is destroyed, then frees Glide's memory
        // cache.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Glide.get(activity).clearMemory();
        }

        setHasOptionsMenu(false);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With nested scrolling off, the grid does not pass its scroll deltas to a
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Tints the indeterminate spinner with the theme's colorSecondary attribute.
        progressBar.getIndeterminateDrawable().setColorFilter(ThemeColors.getAttributeColor(getActivity(), R.attr.colorSecondary), PorterDuff.Mode.SRC_IN);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.swipeRefresh));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        // The column count comes from a resource, so it can differ by configuration;
        // onConfigurationChanged reapplies it.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), requireActivity().getResources().getInteger(R.integer.wallpapers_column_count)));

        FastScrollHelper.setup(fastScroller);
        fastScroller.attachRecyclerView(recyclerView);

        swipeRefresh.setOnRefreshListener(this::loadWallpapers);

        // The first load passes refresh=false, so the progress bar shows instead of the swipe
        // spinner.
        loadTask = new WallpaperLoadTask(false).execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GridColumnUpdater.setSpanCount(recyclerView, requireActivity().getResources().getInteger(R.integer.wallpapers_column_count));
    }

    private class WallpaperLoadTask extends AsyncLoadTask {
        /**
         * Chooses the indicator: false shows the progress bar, true the swipe-refresh spinner.
         */
        private final boolean refresh;
        /**
         * Written by doInBackground from the store and read by onPostExecute to build the adapter.
         */
        private List<Wallpaper> wallpapers;

        private WallpaperLoadTask(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        protected void onPostExecute(boolean success) {
            // If the fragment is detached or the activity is finishing, the result is dropped and
            // the indicators and loadTask are left as they are.
            if (getActivity() == null) {
                return;
            }

            if (getActivity().isFinishing()) {
                return;
            }

            // Cleared so onDestroy does not cancel a task that has already finished.
            loadTask = null;
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);

            if (success) {
                // The search menu is enabled only once an adapter with data exists.
                setHasOptionsMenu(true);
                WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(getActivity(), wallpapers);
                // After the adapter is set, the hosting activity, which must implement ThemeHost,
                // is told the wallpaper count now held in the store.
                recyclerView.setAdapter(wallpaperAdapter);
                ((ThemeHost) getActivity()).setWallpaperCount(BookmarkStore.getInstance(getActivity()).getWallpaperCount());

                // Errors while showing the intro are logged and do not undo the successful load.
                try {
                    if (getActivity().getResources().getBoolean(R.bool.show_intro)) {
                        IntroHelper.show(getActivity(), recyclerView);
                    }
                } catch (Exception e) {
                    Logger.error(Log.getStackTraceString(e));
                }
            } else {
                // Every failure, including a non-200 response or a parse error, ends here with a
                // connection-failed toast.
                Toast.makeText(getActivity(), R.string.connection_failed, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            if (!refresh) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                swipeRefresh.setRefreshing(true);
            }
        }

        @Override
        protected boolean doInBackground() {
            // A task cancelled before it starts reports failure without touching the network.
            if (isCancelled()) {
                return false;
            }
            try {
                Thread.sleep(1);
                URL url = new URL(getString(R.string.wallpaper_json));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The connection attempt gives up after 15000 ms, that is, 15 seconds.
                urlConnection.setConnectTimeout(15000);

                // Only HTTP 200 is read; any other status falls through to return false.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream jsonInput = urlConnection.getInputStream();

                    List<Wallpaper> list = JsonParser.parseList(jsonInput);
                    // A null list means the expected array was absent; the log names the array
                    // taken from the config.
                    if (list == null) {
                        String error = "Json error, no array with name: " +
                                IconPackConfig.getOptions().getJsonListName().getValue();
                        Logger.error(error);
                        return false;
                    }

                    // Stored wallpapers are cleared before the new list is saved, so the store
                    // holds only this download.
                    if (BookmarkStore.getInstance(requireActivity()).getWallpaperCount() > 0) {
                        BookmarkStore.getInstance(requireActivity()).clearWallpapers();
                    }

                    BookmarkStore.getInstance(requireActivity()).saveWallpapers(null, list);
                    BookmarkStore store = BookmarkStore.getInstance(requireActivity());
                    // The adapter gets the list read back from the store, not the parsed list
                    // itself.
                    wallpapers = store.loadWallpapers(null);
                    return true;
                }
            } catch (Exception e) {
                // Any exception is logged and yields false; this includes network errors and
                // requireActivity throwing when the fragment is detached.
                Logger.error(Log.getStackTraceString(e));
            }
            return false;
        }
    }
}
