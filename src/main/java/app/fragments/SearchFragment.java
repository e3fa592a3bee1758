/*
 * Shows a search field in the options menu and a grid of icons from all categories, filtered as
 * the user types. onViewCreated sets up the grid and starts IconLoadTask, whose background step
 * builds or reuses the shared list in MainActivity.iconCategories and gathers a sorted flat list
 * of icons. onPostExecute wraps that list in an IconsAdapter and applies any text already typed.
 * onCreateOptionsMenu wires the field to filterIcons, which filters the adapter and shows a
 * no-result message when nothing matches. adapterRef lets the static refreshSearchResults reach
 * the current adapter.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapters.IconsAdapter;
import dialogs.IconShapeDialog;
import helpers.GridColumnUpdater;
import helpers.KeyboardUtil;
import items.IconCategory;
import logging.Logger;
import tasks.AsyncLoadTask;
import helpers.FastScrollHelper;
import helpers.IconLoader;

public class SearchFragment extends Fragment {

    /**
     * Static so that refreshSearchResults can reach the live adapter. onDestroy sets it back to null.
     */
    private static WeakReference<IconsAdapter> adapterRef;
    private RecyclerView recyclerView;
    private IconsAdapter adapter;
    private TextView resultText;
    private EditText searchInput;
    private RecyclerFastScroller fastScroller;
    /**
     * Set only while a load is pending: onPostExecute clears it, and onDestroy cancels it if still
     * set.
     */
    private AsyncLoadTask searchTask;

    @SuppressLint("StringFormatInvalid")
    private void filterIcons(String newValue) {
        // Any exception, including one from an adapter not yet built when text changes early, is
        // logged here instead of being thrown.
        try {
            adapter.filter(newValue);
            // The count is read after filtering, so zero means the query matched nothing; for
            // query "xyz", search_noresult is formatted with "xyz".
            if (adapter.getItemCount() == 0) {
                String formatted = requireActivity().getResources().getString(R.string.search_noresult, newValue);
                resultText.setText(formatted);
                resultText.setVisibility(View.VISIBLE);
            } else {
                resultText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(Log.getStackTraceString(e));
        }
    }

    public static void refreshSearchResults() {
        // adapterRef is null before the first successful load and after onDestroy; get() is null
        // once the adapter has been collected.
        if (adapterRef != null && adapterRef.get() != null) {
            adapterRef.get().refresh();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_icons_search, menu);
        MenuItem search = menu.findItem(R.id.menu_search);
        MenuItem adaptiveIcon = menu.findItem(R.id.menu_icon_shape);

        View searchView = search.getActionView();
        // The shape item stays only on API 26 and later and when the includes_adaptive_icons flag
        // is true; there the container padding is removed, otherwise the item is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && requireActivity().getResources().getBoolean(R.bool.includes_adaptive_icons)) {
            searchView.findViewById(R.id.container).setPadding(0, 0, 0, 0);
        } else {
            adaptiveIcon.setVisible(false);
        }
        final View clear = searchView.findViewById(R.id.clear_query_button);
        searchInput = searchView.findViewById(R.id.search_input);
        searchInput.setHint(R.string.search_icon);

        // Expanded at once so the field is ready without a tap; collapsing it below is turned into
        // a back press that leaves this screen.
        search.expandActionView();
        search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                requireActivity().onBackPressed();
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newValue = s.toString();
                filterIcons(newValue);
                // The clear button is visible only while the text is non-empty.
                clear.setVisibility(newValue.contentEquals("") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text to empty fires onTextChanged, which refilters with an empty query and
        // hides the button.
        clear.setOnClickListener(this::clearSearchText);
        // The handler returns false, so normal menu handling continues after the dialog is shown.
        adaptiveIcon.setOnMenuItemClickListener(this::openIconShapeSettings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icons_search, container, false);

        recyclerView = view.findViewById(R.id.icons_grid);
        fastScroller = view.findViewById(R.id.fastscroll);
        resultText = view.findViewById(R.id.search_result);

        return view;
    }

    @Override
    public void onDestroy() {
        // The pending load is cancelled and the static reference dropped before
        // super.onDestroy(). After that, refreshSearchResults no longer reaches the old adapter.
        if (searchTask != null) {
            searchTask.cancel(true);
        }

        adapterRef = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Required for onCreateOptionsMenu to run; that is where searchInput is set, and
        // onPostExecute reads it.
        setHasOptionsMenu(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                requireActivity().getResources().getInteger(R.integer.icons_column_count)));
        FastScrollHelper.setup(fastScroller);
        fastScroller.attachRecyclerView(recyclerView);

        // The task is kept so onDestroy can cancel it. onPostExecute clears it once results are delivered.
        searchTask = new IconLoadTask().execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the resource column count after a configuration change.
        GridColumnUpdater.setSpanCount(recyclerView, requireActivity().getResources()
                .getInteger(R.integer.icons_column_count));
    }

    private void clearSearchText(View v) {
        searchInput.setText("");
    }

    private boolean openIconShapeSettings(MenuItem item) {
        IconShapeDialog.show(requireActivity().getSupportFragmentManager());
        return false;
    }

    private class IconLoadTask extends AsyncLoadTask {

        /**
         * Built on the background step and handed to the adapter in onPostExecute.
         */
        private List<IconCategory> icons;

        @Override
        protected void onPreExecute() {
            // A new list per run, made before the background work starts.
            icons = new ArrayList<>();
        }

        @Override
        protected boolean doInBackground() {
            if (!isCancelled()) {
                try {
                    Thread.sleep(1);
                    // Categories are loaded once and shared through MainActivity.iconCategories,
                    // so later searches reuse them. They are published only once complete, so a
                    // search left mid-load (requireActivity throws) leaves no half-built cache behind.
                    if (MainActivity.iconCategories == null) {
                        List<IconCategory> categories = IconLoader.loadCategories(requireActivity());
                        for (IconCategory category : categories) {
                            // The flag is re-read for each category; when true, names are applied
                            // to that category's icons.
                            if (requireActivity().getResources().getBoolean(R.bool.show_icon_name)) {
                                IconLoader.applyIconNames(requireActivity(), category.getIcons());
                            }
                        }
                        // A configured custom category is appended after the loaded ones under its
                        // configured title.
                        if (IconPackConfig.getOptions().hasCustomCategory()) {
                            List<IconCategory> extraIcons = IconLoader.getCustomCategoryIcons();
                            categories.add(new IconCategory(
                                    IconPackConfig.getOptions().getCustomCategoryTitle(), extraIcons));
                        }
                        MainActivity.iconCategories = categories;
                    }

                    // The extra category is left out of the search list.
                    for (IconCategory category : MainActivity.iconCategories) {
                        // Matching is by title, so any category whose name equals the custom title
                        // is left out as well.
                        if (IconPackConfig.getOptions().hasCustomCategory()) {
                            if (!category.getName().equals(IconPackConfig.getOptions().getCustomCategoryTitle())) {
                                icons.addAll(category.getIcons());
                            }
                        } else {
                            icons.addAll(category.getIcons());
                        }
                    }

                    // Sorted by IconCategory.NAME_COMPARATOR, so results follow that order no
                    // matter which category an icon came from.
                    Collections.sort(icons, IconCategory.NAME_COMPARATOR);
                    return true;
                } catch (Exception e) {
                    Logger.error(Log.getStackTraceString(e));
                    return false;
                }
            }
            // A task already cancelled before this check returns false without loading.
            return false;
        }

        @Override
        protected void onPostExecute(boolean success) {
            // Once the fragment is detached or its activity is finishing, nothing is touched, and
            // searchTask stays set.
            if (getActivity() == null) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }
            // Cleared so that onDestroy does not cancel a task that has already finished.
            searchTask = null;
            if (success) {
                // false as the last argument builds the adapter outside bookmarks mode, the same
                // flag IconsFragment passes.
                adapter = new IconsAdapter(getActivity(), icons, SearchFragment.this, false);
                adapterRef = new WeakReference<>(adapter);
                recyclerView.setAdapter(adapter);
                // Applies the query typed so far to the new adapter, which also sets the no-result
                // text.
                filterIcons(searchInput.getText().toString());
                // Focus and the keyboard are requested only after results are in, so typing starts
                // against a ready list.
                searchInput.requestFocus();
                KeyboardUtil.showKeyboard(getActivity());
            } else {
                // On failure no adapter is set, and a long toast reports that icons could not be
                // loaded.
                Toast.makeText(getActivity(), R.string.icons_load_failed, Toast.LENGTH_LONG).show();
            }
        }

    }
}
