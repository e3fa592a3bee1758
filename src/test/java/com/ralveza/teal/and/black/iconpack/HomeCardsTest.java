/*
 * Checks the Home, Apps and All Apps card lists through MainActivity and its options menu. It
 * covers card text and counts, taps, rotation, back navigation and the intro and shadow settings.
 * MainActivity's static fields, the SettingsStore singleton and the stored wallpapers outlive a
 * single test, so reset clears them before each one. Helpers find the newest screen in the
 * container and read its RecyclerView cards, and each step is followed by AppStartTest.settle so
 * that background loads finish.
 */
package com.ralveza.teal.and.black.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import adapters.AppListAdapter;
import app.fragments.HomeFragment;
import items.IconCategory;
import preferences.SettingsStore;
import storage.BookmarkStore;

/** Home, Apps and All Apps card lists tried through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void reset() throws Exception {
        // These statics outlive each test, so leftovers from an earlier test would change the card
        // text and counts.
        MainActivity.iconCategories = null;
        MainActivity.extraCard = null;
        MainActivity.appliedIconCount = 0;
        IconPackConfig.getOptions().setApplied(false);
        // Clearing the private singleton forces SettingsStore to be rebuilt and read the
        // preferences this test sets.
        Field store = SettingsStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // Starting with an empty wallpaper table keeps the wallpaper card's count under each
        // test's control.
        BookmarkStore.getInstance(RuntimeEnvironment.getApplication()).clearWallpapers();
        ShadowToast.reset();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AppStartTest.settle();
    }

    private Fragment open(int nav) throws Exception {
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(Menu.FIRST + nav));
        AppStartTest.settle();
        return screen();
    }

    private Fragment screen() {
        ViewGroup container = activity.findViewById(R.id.container);
        // The newest child of the container belongs to the screen on top.
        return FragmentManager.findFragment(container.getChildAt(container.getChildCount() - 1));
    }

    private RecyclerView list() {
        return screen().getView().findViewById(R.id.recyclerview);
    }

    /** Each card's "title:description|". */
    private String cards() {
        StringBuilder text = new StringBuilder();
        RecyclerView list = list();
        // Only attached children are read, so cards scrolled out of view are left out of the
        // string.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            text.append(((TextView) card.findViewById(R.id.card_title)).getText()).append(':')
                    .append(((TextView) card.findViewById(R.id.card_description)).getText()).append('|');
        }
        return text.toString();
    }

    private void rotate(int orientation) throws Exception {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        // configurationChange recreates the activity for the new orientation, and settle lets its
        // screens rebuild.
        controller.configurationChange(config);
        AppStartTest.settle();
    }

    private void back() throws Exception {
        activity.onBackPressed();
        AppStartTest.settle();
    }

    /** Home's cards, Apps and All Apps lists, rotation, Icons and back to Home. */
    @Test
    public void homeAppsAllAppsRotateIconsAndBack() throws Exception {
        start();
        // Home starts with three cards; 11 is the icon count shown before the real categories
        // load.
        assertEquals("Apply Teal and Black Icon Pack:|Donate:Support the development of this icon pack|11:Icons|", cards());
        // Portrait Home uses one column; the landscape check below expects two.
        assertEquals(1, ((StaggeredGridLayoutManager) list().getLayoutManager()).getSpanCount());
        // Reporting wallpapers adds a fourth card after the icon card.
        activity.setWallpaperCount(3);
        assertTrue(cards().endsWith("11:Icons|3:Wallpapers|"));
        assertEquals("AppsFragment", open(MainActivity.NAV_APPS).getClass().getSimpleName());
        // Apps and All Apps list only the wallpapers card.
        assertEquals("3:Wallpapers|", cards());
        assertEquals("AllAppsFragment", open(MainActivity.NAV_ALL_APPS).getClass().getSimpleName());
        assertEquals("3:Wallpapers|", cards());
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals("3:Wallpapers|", cards());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) list().getChildAt(0)).getOrientation());
        assertEquals("IconsPagerFragment", open(MainActivity.NAV_ICONS).getClass().getSimpleName());
        int count = 0;
        // Sums the icons in every loaded category to get the number Home must show after
        // returning.
        for (IconCategory category : MainActivity.iconCategories) count += category.getIcons().size();
        // The first back returns to All Apps, and two more reach Home.
        back();
        assertEquals("AllAppsFragment", screen().getClass().getSimpleName());
        back();
        back();
        assertEquals("HomeFragment", screen().getClass().getSimpleName());
        assertTrue(cards(), cards().endsWith("|" + count + ":Icons|3:Wallpapers|"));
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 800, 480);
        Set<Integer> lefts = new HashSet<>();
        // Laid out at 800 × 480, the cards must start at exactly two distinct left edges, meaning
        // two columns.
        for (int i = 0; i < list().getChildCount(); i++) lefts.add(list().getChildAt(i).getLeft());
        assertEquals(2, lefts.size());
    }

    private View card(int i) {
        return list().getChildAt(i);
    }

    /** Each card's tap does what its type names; donating answers unpaid. */
    @Test
    public void cardTaps() throws Exception {
        start();
        // Card 0 must launch the home screen chooser, an ACTION_MAIN intent with CATEGORY_HOME.
        card(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
        card(1).performClick();
        // Without a completed payment, tapping Donate only shows this toast.
        assertEquals("The donation was not paid", ShadowToast.getTextOfLatestToast());
        card(2).performClick();
        AppStartTest.settle();
        assertEquals("IconsPagerFragment", screen().getClass().getSimpleName());
        back();
        // The wallpapers card exists only after a count is reported, so card 3 is created here
        // before it is tapped.
        activity.setWallpaperCount(2);
        card(3).performClick();
        AppStartTest.settle();
        assertEquals("WallpapersFragment", screen().getClass().getSimpleName());
    }

    /** The card-changed call adds the card once, updates the applied count, refreshes without a card; orientation and refreshAdapter. */
    @Test
    public void cardChangedAndOrientation() throws Exception {
        start();
        // The icon card's progress shows while categories are still loading.
        assertEquals(View.VISIBLE, card(2).findViewById(R.id.card_progress).getVisibility());
        activity.setWallpaperCount(4);
        activity.setWallpaperCount(5);
        // Two reports still give four cards, so the wallpapers card is added only once.
        assertEquals(4, list().getChildCount());
        // One category holding two icons makes the expected icon count 2.
        MainActivity.iconCategories = new ArrayList<>(Arrays.asList(new IconCategory("c",
                new ArrayList<>(Arrays.asList(new IconCategory("a", 1), new IconCategory("b", 2))))));
        controller.pause().resume();
        // The resume shows 2 icons, and the wallpapers card keeps 4 even though 5 was reported
        // second.
        assertEquals("Apply Teal and Black Icon Pack:|Donate:Support the development of this icon pack|2:Icons|4:Wallpapers|", cards());
        assertEquals(View.GONE, card(2).findViewById(R.id.card_progress).getVisibility());
        AppListAdapter adapter = (AppListAdapter) list().getAdapter();
        // With no extra card pending, the resume must refresh the list and keep the title set
        // directly on the adapter's item.
        MainActivity.extraCard = null;
        adapter.getItem(1).setTitle("x");
        controller.pause().resume();
        assertTrue(cards().contains("|x:"));
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) card(0)).getOrientation());
        adapter.getItem(2).setTitle("9");
        ((HomeFragment) screen()).refreshAdapter();
        assertTrue(cards().contains("|2:Icons|"));
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) card(0)).getOrientation());
        adapter.getItem(2).setTitle("8");
        ((HomeFragment) screen()).refreshAdapter();
        // In portrait, the 8 set on the held adapter's item appears after refreshAdapter.
        assertTrue(cards().contains("|8:Icons|"));
    }

    /** The home intro shows once until Settings resets it; the shadow hides when off. */
    @Test
    public void introOnceUntilResetAndShadowOff() throws Exception {
        // commit writes the preference synchronously, so it is stored before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("shadow", false).commit();
        start();
        assertEquals(activity.getString(R.string.intro_home), ShadowToast.getTextOfLatestToast());
        // With the shadow preference false, the shadow view is GONE on Home and on Apps.
        assertEquals(View.GONE, screen().getView().findViewById(R.id.shadow).getVisibility());
        ShadowToast.reset();
        open(MainActivity.NAV_HOME);
        assertEquals(View.GONE, open(MainActivity.NAV_APPS).getView().findViewById(R.id.shadow).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        open(MainActivity.NAV_SETTINGS);
        // The last card on Settings resets the tutorials.
        card(list().getChildCount() - 1).performClick();
        assertEquals("The tutorials will show again", ShadowToast.getTextOfLatestToast());
        open(MainActivity.NAV_ALL_APPS);
        // After the reset, the Home intro toast appears again when All Apps is opened.
        assertEquals(activity.getString(R.string.intro_home), ShadowToast.getTextOfLatestToast());
    }
}
