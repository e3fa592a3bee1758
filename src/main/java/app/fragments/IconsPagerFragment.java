/*
 * Hosts the icon browser: a tab bar over a ViewPager2 whose first page is bookmarks and whose
 * later pages are icon categories. onCreateView starts a TaskBuilder sequence on the tab bar; when
 * it succeeds, IconLoadTask fills the static MainActivity.iconCategories cache if empty, then
 * installs the pager adapter, links tabs to pages and runs TabSetupTask to give each tab its icon
 * or title. The search and icon shape menu appears only after a successful load, and expanding
 * search slides the tabs away before swapping in SearchFragment.
 */
package app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import builders.TaskBuilder;
import dialogs.IconShapeDialog;
import helpers.IconLoader;
import helpers.IntroHelper;
import items.IconCategory;
import listeners.NavigationHost;
import logging.Logger;
import options.LoadOptions;
import preferences.SettingsStore;
import tasks.AsyncLoadTask;

import java.util.Collections;
import java.util.List;

public class IconsPagerFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Shown only while a first load builds the category cache; hidden once the load finishes,
     * whatever its result.
     */
    private ProgressBar progressBar;
    /**
     * Kept so onDestroy can cancel a running load; reset to null once the result is handled.
     */
    private AsyncLoadTask loadTask;

    /**
     * Icon loading is chained behind the TaskBuilder run and starts only from its onSuccess;
     * onFailure does nothing, so no load starts and the pager stays empty.
     */
    private void startLoading() {
        TaskBuilder.with(tabLayout)
                .withOptions(new LoadOptions())
                .withCallbacks(new TaskBuilder.TaskCallbacks() {
                    @Override
                    public void onSuccess() {
                        // The callback may arrive after the fragment has left its activity, so it
                        // stops there.
                        if (getActivity() == null) {
                            return;
                        }

                        if (SettingsStore.getInstance(getActivity()).isShadowEnabled()) {
                            TaskBuilder.with(getActivity().findViewById(R.id.shadow)).play();
                        }

                        loadTask = new IconLoadTask().execute();
                    }

                    @Override
                    public void onFailure() {

                    }
                })
                .start();
    }

    /**
     * Sets up the search and icon shape menu items.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_icons_search, menu);

        MenuItem search = menu.findItem(R.id.menu_search);
        MenuItem shape = menu.findItem(R.id.menu_icon_shape);

        // Expanding search hands over to SearchFragment instead of filtering in place.
        search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                final FragmentManager fm = requireActivity().getSupportFragmentManager();
                if (fm == null) return false;

                // Removes this fragment's own menu items so they do not stay in the toolbar during
                // search.
                setHasOptionsMenu(false);

                // Slide the shadow and the tabs up before opening the search
                View view = requireActivity().findViewById(R.id.shadow);
                if (view != null) {
                    // Moves up by exactly the tab bar's height over 200 ms, the same distance and
                    // time as the tab bar below, so the two stay aligned.
                    view.animate().translationY(-tabLayout.getHeight()).setDuration(200l).start();
                }

                tabLayout.animate().translationY(-tabLayout.getHeight()).setDuration(200l).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Do nothing while the home fragment is shown
                        Fragment fragment = fm.findFragmentByTag("home");
                        if (fragment != null) {
                            return;
                        }

                        // No adapter means the icons have not loaded yet, so search is not opened.
                        IconPagerAdapter adapter = (IconPagerAdapter) viewPager.getAdapter();
                        if (adapter == null) {
                            return;
                        }

                        ((NavigationHost) requireActivity()).setSearchMode(true);

                        // Replaces the whole container and joins the back stack, so back returns
                        // here; icons_search is the tag given to the search fragment.
                        FragmentTransaction fragmentTransaction = fm.beginTransaction()
                                .replace(R.id.container, new SearchFragment(), "icons_search")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .addToBackStack(null);
                        // commit throws IllegalStateException once the activity has saved its
                        // state; the fallback still performs the swap, but the change may be lost
                        // if that state is restored.
                        try {
                            fragmentTransaction.commit();
                        } catch (Exception e) {
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }).start();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });

        // The icon shape menu needs Android O and adaptive icons
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            !requireActivity().getResources().getBoolean(R.bool.includes_adaptive_icons)) {
            // Hidden below API 26 or without adaptive icons; the click listener is still set but
            // cannot fire while the item is hidden.
            shape.setVisible(false);
        }
        shape.setOnMenuItemClickListener(this::showShapeDialog);
    }

    private boolean showShapeDialog(MenuItem item) {
        IconShapeDialog.show(requireActivity().getSupportFragmentManager());
        // false leaves the click unconsumed, so normal menu handling continues after the dialog is
        // shown.
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icons_base, container, false);
        tabLayout = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.pager);
        progressBar = view.findViewById(R.id.progress);
        // Called for every new view, so a recreated view reruns the TaskBuilder sequence and
        // parses icons again only if the cache is empty.
        startLoading();

        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        return view;
    }

    @Override
    public void onDestroy() {
        // Requests cancellation; doInBackground checks isCancelled only before it starts work, and
        // onPostExecute clears the field once the task is done.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Drops image bitmaps held in Glide's memory cache when the fragment goes away.
            Glide.get(activity).clearMemory();
        }
        super.onDestroy();
    }

    private class IconLoadTask extends AsyncLoadTask {

        /**
         * Left empty: the mediator creates bare tabs, and TabSetupTask sets their icons and titles
         * afterwards.
         */
        private static void configureTab(TabLayout.Tab tab, int position) {
        }

        @Override
        protected void onPreExecute() {
            // With categories already cached the load finishes without showing the spinner.
            if (MainActivity.iconCategories == null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected boolean doInBackground() {
            if (isCancelled()) {
                return false;
            }

            try {
                Thread.sleep(1);
                // The cache check makes later loads reuse the first result; only a null cache
                // triggers parsing.
                if (MainActivity.iconCategories == null) {
                    // requireActivity throws if the fragment is detached mid-load; the catch turns
                    // that into a false result. The categories are published only once complete,
                    // so such a load leaves no half-built cache, and none is read while it changes.
                    List<IconCategory> categories = IconLoader.loadCategories(requireActivity());

                    // Per category the icon list is optionally named and sorted, each step gated
                    // by its own boolean resource.
                    for (int i = 0; i < categories.size(); i++) {
                        List<IconCategory> list = categories.get(i).getIcons();

                        if (requireActivity().getResources().getBoolean(R.bool.show_icon_name)) {
                            IconLoader.applyIconNames(requireActivity(), list);
                        }

                        if (requireActivity().getResources().getBoolean(R.bool.enable_icons_sort)) {
                            // Collections.sort works in place, so setIcons stores the same list
                            // object back.
                            Collections.sort(list, IconCategory.NAME_COMPARATOR);
                            categories.get(i).setIcons(list);
                        }
                    }

                    // The custom category is appended last, so its page comes after all loaded
                    // categories.
                    if (IconPackConfig.getOptions().hasCustomCategory()) {
                        List<IconCategory> customIcons = IconLoader.getCustomCategoryIcons();
                        categories.add(new IconCategory(IconPackConfig.getOptions().getCustomCategoryTitle(), customIcons));
                    }
                    MainActivity.iconCategories = categories;
                }
                // true both after a fresh load and when the cache was already set.
                return true;
            } catch (Exception e) {
                Logger.error(Log.getStackTraceString(e));
                return false;
            }
        }

        @Override
        protected void onPostExecute(boolean result) {
            // The result is dropped when the fragment is detached or its activity is finishing.
            if (getActivity() == null) {
                return;
            }

            if (getActivity().isFinishing()) {
                return;
            }

            // Cleared so onDestroy does not cancel a task that has already finished.
            loadTask = null;
            progressBar.setVisibility(View.GONE);

            if (result) {

                // The search and shape menu is enabled only now, once icons exist to search.
                setHasOptionsMenu(true);

                // The adapter holds the shared cache list itself, so it sees the same category
                // objects IconLoadTask built.
                IconPagerAdapter pagerAdapter = new IconPagerAdapter(getChildFragmentManager(), getLifecycle(), MainActivity.iconCategories);
                viewPager.setAdapter(pagerAdapter);
                TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position));
                mediator.attach();

                // The first page holds the bookmarks, so start on the first category
                viewPager.setCurrentItem(1);

                // Started after attach, so the tabs it labels already exist.
                new TabSetupTask().execute();

                if (getActivity().getResources().getBoolean(R.bool.show_intro)) {
                    IntroHelper.showIconsIntro(getActivity());
                }
            } else {
                // On failure the pager gets no adapter and the menu stays off.
                Toast.makeText(getActivity(), R.string.icons_load_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Pager adapter with a bookmarks page followed by one page per icon category.
     */
    private static class IconPagerAdapter extends FragmentStateAdapter {

        private final List<IconCategory> items;

        IconPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<IconCategory> list) {
            super(fragmentManager, lifecycle);
            items = list;
        }

        /**
         * Returns the category name, with its icon count when counts are shown.
         */
        public CharSequence getPageTitle(int position) {
            String title = items.get(position).getName();

            if (IconPackConfig.getOptions().showCounts()) {
                // With counts on, a category named Apps holding 12 icons gives the title Apps
                // (12).
                title += " (" + items.get(position).getIcons().size() + ")";
            }
            return title;
        }

        @Override
        public Fragment createFragment(int position) {
            // Page 0 gets index -1 for bookmarks; page 3 gets category index 2.
            return IconsFragment.newInstance(position - 1);
        }

        @Override
        public int getItemCount() {
            // One page more than there are categories: 3 categories make 4 pages.
            return items.size() + 1;
        }
    }

    /**
     * Labels the tabs after the pager is set up, posting one update per page from its background
     * step.
     */
    private class TabSetupTask extends AsyncLoadTask {

        /**
         * Read in onPreExecute from the pager, which IconLoadTask's onPostExecute has just set.
         */
        IconPagerAdapter pagerAdapter;

        /**
         * Each posted update re-checks the activity and tab bar, since it can run after the
         * fragment is gone.
         */
        private void updateTab(final int index) {
            if (getActivity() == null) {
                return;
            }

            if (getActivity().isFinishing()) {
                return;
            }

            if (tabLayout == null) {
                return;
            }

            if (index < tabLayout.getTabCount()) {
                final TabLayout.Tab tab = tabLayout.getTabAt(index);
                if (tab == null) {
                    return;
                }

                if (index == 0) {
                    tab.setIcon(R.drawable.ic_bookmarks);
                } else if (index < pagerAdapter.getItemCount()) {
                    tab.setCustomView(R.layout.fragment_icons_base_tab);
                    tab.setText(pagerAdapter.getPageTitle(index - 1));
                }
            }
        }

        @Override
        protected boolean doInBackground() {
            if (!isCancelled()) {
                try {
                    Thread.sleep(1);
                    for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
                        final int index = i;
                        postToMainThread(() -> updateTab(index));
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            return false;
        }

        @Override
        protected void onPreExecute() {
            // Runs before the background step, so the loop reads an adapter that is already set.
            pagerAdapter = (IconPagerAdapter) viewPager.getAdapter();
        }
    }
}
