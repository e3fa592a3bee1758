package com.ralveza.teal.and.black.iconpack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;
import com.ralveza.teal.and.black.iconpack.services.CandyBarService;

import app.fragments.AboutFragment;
import app.fragments.AllAppsFragment;
import app.fragments.AppsFragment;
import app.fragments.FaqsFragment;
import app.fragments.HomeFragment;
import app.fragments.IconsPagerFragment;
import app.fragments.SettingsFragment;
import app.fragments.WallpapersFragment;
import callbacks.ThemeHost;
import helpers.LanguageHelper;
import items.AppInfo;
import items.IconCategory;
import listeners.AppSelectionListener;
import listeners.NavigationHost;
import listeners.RequestListener;
import preferences.SettingsStore;
import storage.BookmarkStore;

import java.util.List;

/**
 * The start: shows one screen at a time in R.id.container, opened from the options menu, and
 * holds what the screens share (the icon categories, the extra home card, the icon count).
 */
public class MainActivity extends FragmentActivity implements NavigationHost, RequestListener, ThemeHost {

    public static final int NAV_HOME = 0;
    public static final int NAV_APPS = 1;
    public static final int NAV_ALL_APPS = 2;
    public static final int NAV_ICONS = 3;
    public static final int NAV_WALLPAPERS = 4;
    public static final int NAV_SETTINGS = 5;
    public static final int NAV_FAQS = 6;
    public static final int NAV_ABOUT = 7;

    private static final int NAV_GROUP = 1;
    /**
     * Menu titles, indexed by the NAV_* constants.
     */
    private static final int[] NAV_TITLES = {R.string.nav_home, R.string.nav_apps, R.string.nav_all_apps,
            R.string.nav_icons, R.string.nav_wallpapers, R.string.nav_settings, R.string.nav_faqs, R.string.nav_about};

    /**
     * Loaded once by the icons screens and shared by them.
     */
    public static List<IconCategory> iconCategories;
    /**
     * The wallpapers card shown on home, once the wallpaper count is known.
     */
    public static AppInfo extraCard;
    /**
     * The number of icons in iconCategories, once they are loaded.
     */
    public static int appliedIconCount;

    private Menu menu;
    private boolean searchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(SettingsStore.getInstance(this).getTheme().getStyle());
        // Without a chosen language the device's own stays.
        if (SettingsStore.getInstance(this).getLanguage() != null) {
            LanguageHelper.setLocale(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (!SettingsStore.getInstance(this).isShadowEnabled()) {
            findViewById(R.id.shadow).setVisibility(View.GONE);
        }

        // Running, it closes the database when the task is swiped from the recents.
        startService(new Intent(this, CandyBarService.class));

        int wallpaperCount = BookmarkStore.getInstance(this).getWallpaperCount();
        if (wallpaperCount > 0) {
            setWallpaperCount(wallpaperCount);
        }

        if (savedInstanceState == null) {
            showScreen(NAV_HOME);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        countIcons();
        notifyScreen(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        for (int i = 0; i < NAV_TITLES.length; i++) {
            menu.add(NAV_GROUP, Menu.FIRST + i, i, NAV_TITLES[i]).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        menu.setGroupVisible(NAV_GROUP, !searchMode);
        // The fragments' items are added after these.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == NAV_GROUP) {
            showScreen(item.getItemId() - Menu.FIRST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the screen on show with the given one (a NAV_* constant); back returns to the
     * screen it replaced.
     */
    public void showScreen(int navItem) {
        countIcons();

        Fragment fragment;
        switch (navItem) {
            case NAV_APPS:
                fragment = new AppsFragment();
                break;
            case NAV_ALL_APPS:
                fragment = new AllAppsFragment();
                break;
            case NAV_ICONS:
                fragment = new IconsPagerFragment();
                break;
            case NAV_WALLPAPERS:
                fragment = new WallpapersFragment();
                break;
            case NAV_SETTINGS:
                fragment = new SettingsFragment();
                break;
            case NAV_FAQS:
                fragment = new FaqsFragment();
                break;
            case NAV_ABOUT:
                fragment = new AboutFragment();
                break;
            default:
                fragment = new HomeFragment();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, navItem == NAV_HOME ? "home" : null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Only the first screen has nothing to go back to.
        if (((ViewGroup) findViewById(R.id.container)).getChildCount() > 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();

        notifyScreen(true);
    }

    @Override
    public void onBackPressed() {
        setSearchMode(false);
        countIcons();
        super.onBackPressed();
        notifyScreen(false);
    }

    @Override
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        getActionBar().setDisplayShowTitleEnabled(!searchMode);
        if (menu != null) {
            menu.setGroupVisible(NAV_GROUP, !searchMode);
        }
    }

    @Override
    public void onRequestBuilt(Intent intent, int type) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Makes the wallpapers card for home with the given count.
     */
    @Override
    public void setWallpaperCount(int count) {
        extraCard = new AppInfo(-1, String.valueOf(count), getString(R.string.home_wallpapers),
                AppInfo.CardType.WALLPAPERS, false);
        notifyScreen(false);
    }

    /**
     * android:onClick target of the style pages' previews: passes the click to the page's own
     * openBrowser(View).
     */
    public void openBrowser(View v) {
        Fragment fragment = FragmentManager.findFragment(v);
        try {
            fragment.getClass().getMethod("openBrowser", View.class).invoke(fragment, v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Once the icons are loaded, the pack counts as applied with their number.
     */
    private void countIcons() {
        if (iconCategories == null) {
            return;
        }
        int count = 0;
        for (IconCategory category : iconCategories) {
            count += category.getIcons().size();
        }
        appliedIconCount = count;
        IconPackConfig.getOptions().setApplied(true);
    }

    /**
     * Hands the extra card to the screen on show, and asks it for its intro, if it shows cards.
     */
    private void notifyScreen(boolean showIntro) {
        ViewGroup container = findViewById(R.id.container);
        if (container.getChildCount() == 0) {
            return;
        }
        Fragment fragment = FragmentManager.findFragment(container.getChildAt(container.getChildCount() - 1));
        if (fragment instanceof AppSelectionListener) {
            ((AppSelectionListener) fragment).onCardChanged(extraCard);
            if (showIntro) {
                ((AppSelectionListener) fragment).showIntro();
            }
        }
    }
}
