/*
 * Robolectric tests that drive MainActivity to check the ad rules. These rules cover the app-open
 * ad's lifecycle, AdLoadHelper's argument checks, the native ad and link on each All Apps page,
 * and interstitial timing with its retry. Test ads appear as dialogs whose text is "Ad: " followed
 * by the unit id, so assertions compare that text with the string resources. Private fields such
 * as the ad objects and their load time are read and written by reflection to inspect and force
 * states. Each test assigns controller before tearDown destroys it.
 */
package com.ralveza.teal.and.black.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import app.ads.AdLoadHelper;
import app.fragments.AllAppsFragment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // Relies on every test having built controller; a test that never sets it would fail here.
        controller.pause().stop().destroy();
    }

    /** App-open ad: loaded at start, shown once on return, reloaded after dismissal, a failed show or when 4 h old. */
    @Test
    public void appOpenAdFollowsItsRules() throws Exception {
        // Right after start the app-open ad is loaded but no dialog is shown; it is meant only for
        // a return to the app.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        Object manager = get(controller.get().getApplication(), "appOpenAdManager");
        Object first = get(manager, "appOpenAd");
        assertNotNull(first);

        // Going to the background and back shows the loaded ad.
        Dialog dialog = comeBack();
        assertTrue(dialog.isShowing());
        assertEquals("Ad: " + string(R.string.app_open_id), text(dialog));
        dialog.dismiss();
        idle();
        // Dismissing the ad starts a new load, so the stored ad is a different, non-null object.
        Object second = get(manager, "appOpenAd");
        assertNotSame(first, second);
        assertNotNull(second);

        Field loadTime = manager.getClass().getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // 4 * 3600000 ms is four hours, so the stored ad counts as expired: the return shows
        // nothing, a new ad is loaded and loadTime is reset to within one minute (60000 ms) of
        // now.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600000L);
        assertFalse(comeBack().isShowing());
        Object third = get(manager, "appOpenAd");
        assertNotSame(second, third);
        assertTrue(System.currentTimeMillis() - loadTime.getLong(manager) < 60000);

        // Four hours minus 60000 ms leaves the ad one minute short of expiry, so the return shows
        // it.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600000L + 60000);
        assertTrue(comeBack().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        Object fourth = get(manager, "appOpenAd");
        // With the activity finishing, the return shows no new dialog (the latest one is
        // unchanged), yet a fresh ad replaces the old one.
        controller.get().finish();
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(comeBack() == last);
        Object fifth = get(manager, "appOpenAd");
        assertNotNull(fifth);
        assertNotSame(fourth, fifth);
    }

    /** AdLoadHelper.load checks context, unit id and request, in that order, each with its message. */
    @Test
    public void adLoadHelperChecksEachArgument() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Each call fills one more argument, so each message shows that the earlier arguments
        // passed their check and the next one failed.
        assertEquals("Context cannot be null.", loadError(null, null, null));
        assertEquals("adUnitId cannot be null.", loadError(RuntimeEnvironment.getApplication(), null, null));
        assertEquals("AdRequest cannot be null.", loadError(RuntimeEnvironment.getApplication(), "u", null));
    }

    /** The 30 All Apps pages: each tab shows its page with its label and ad; its preview opens its link. */
    @Test
    public void allAppsPagesShowLabelAdAndLink() throws Exception {
        View root = openAllApps();
        TabLayout tabs = root.findViewById(R.id.mTab_ID);
        ViewPager2 pager = root.findViewById(R.id.mViewpager_ID);
        // The tab strip and the pager's adapter must agree on 30 pages.
        assertEquals(30, tabs.getTabCount());
        assertEquals(30, pager.getAdapter().getItemCount());
        for (int i = 0; i < 30; i++) {
            tabs.getTabAt(i).getView().performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
            // The pager's first child is the view from which findFragment resolves the shown
            // page's fragment, and its toString gives the label every check is tagged with.
            View page = pager.getChildAt(0);
            Fragment fragment = FragmentManager.findFragment(page);
            String label = fragment.toString();
            assertEquals(label, find(tabs.getTabAt(i).getView(), TextView.class).getText().toString());
            assertEquals(label, find(page, TextView.class).getText().toString());
            TemplateView template = find(page, TemplateView.class);
            assertEquals(label, View.VISIBLE, template.getVisibility());
            String ad = find(template, TextView.class).getText().toString();
            // A page may use either of the two native unit ids.
            assertTrue(label, ad.equals("Ad: " + string(R.string.native_id))
                    || ad.equals("Ad: " + string(R.string.native_id2)));

            ImageView preview = find(page, ImageView.class);
            assertTrue(preview.performClick());
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
            // The preview's tag holds its link, and tapping it must start a browsable VIEW intent
            // for exactly that URL.
            assertTrue(((String) preview.getTag()).startsWith("https://"));
            assertEquals(preview.getTag(), intent.getDataString());

            // Calling the page's native-ad listener with null must hide the template.
            nativeListener(fragment, page).onNativeAdLoaded(null);
            assertEquals(label, View.GONE, template.getVisibility());
        }
    }

    /** Interstitial: shown on tabs 3, 7 .. 27 when ready; dismissal reloads; a failed load retries after 30 s while the page is on screen; a failed show doesn't reload. */
    @Test
    public void interstitialShowsOnItsTabs() throws Exception {
        View root = openAllApps();
        TabLayout tabs = root.findViewById(R.id.mTab_ID);
        AllAppsFragment allApps = (AllAppsFragment) FragmentManager.findFragment(root);
        for (int i = 0; i < 30; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            tabs.getTabAt(i).getView().performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean shown = dialog != before;
            // i % 4 == 3 selects tabs 3, 7, 11 … 27, seven in all; every other tab must leave the
            // latest dialog unchanged.
            assertEquals("tab " + i, i % 4 == 3, shown);
            if (shown) {
                assertTrue(dialog.isShowing());
                assertEquals("Ad: " + string(R.string.admob_interstitial_id), text(dialog));
                dialog.dismiss();
                // Dismissing runs the reload on the main looper before the next tab is tried.
                idle();
            }
        }

        set(allApps, "interstitialAd", null);
        // Builds the first anonymous class declared in AllAppsFragment, which the cast requires to
        // be its interstitial load callback, bound to this fragment.
        Constructor<?> c = Class.forName(AllAppsFragment.class.getName() + "$1").getDeclaredConstructors()[0];
        c.setAccessible(true);
        InterstitialAdLoadCallback failed = (InterstitialAdLoadCallback) c.newInstance(allApps);
        failed.onAdFailedToLoad(new LoadAdError());
        idle();
        assertNull(get(allApps, "interstitialAd"));
        // Advancing the main looper's clock by 30 s runs the delayed retry, which must load an ad
        // while the page is on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotNull(get(allApps, "interstitialAd"));

        controller.get().finish();
        Dialog before = ShadowDialog.getLatestDialog();
        tabs.getTabAt(3).getView().performClick();
        // A show attempted while the activity is finishing adds no dialog, and after idle the ad
        // is still null, so no reload followed the failed show.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        idle();
        assertNull(get(allApps, "interstitialAd"));

        // After back takes the page off screen, a failed load followed by 30 s must not retry.
        controller.get().onBackPressed();
        failed.onAdFailedToLoad(new LoadAdError());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(get(allApps, "interstitialAd"));
    }

    private View openAllApps() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Menu items have ids Menu.FIRST plus the screen's nav index.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu()
                .findItem(Menu.FIRST + MainActivity.NAV_ALL_APPS));
        AppStartTest.settle();
        ViewGroup container = activity.findViewById(R.id.container);
        // The newest child of the container is the screen just opened.
        return container.getChildAt(container.getChildCount() - 1);
    }

    /** Leaves the app and returns to it; the latest dialog afterwards. */
    private Dialog comeBack() {
        // Pausing and stopping, then restarting and resuming, mimics leaving the app and coming
        // back; idle after each step lets posted work run.
        controller.pause().stop();
        idle();
        controller.restart().resume();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String loadError(android.content.Context context, String unitId, AdRequest request) {
        try {
            // Returns null when load does not throw, so an assertion on a message fails visibly
            // instead of passing.
            AdLoadHelper.load(context, unitId, request, 1, null);
            return null;
        } catch (NullPointerException e) {
            return e.getMessage();
        }
    }

    private static NativeAd.OnNativeAdLoadedListener nativeListener(Fragment f, View page) throws Exception {
        // Tries the fragment's anonymous classes numbered 1, 2, … until one implements the native
        // listener; if none does, Class.forName throws and the test fails.
        for (int k = 1; ; k++) {
            Class<?> c = Class.forName(f.getClass().getName() + "$" + k);
            if (NativeAd.OnNativeAdLoadedListener.class.isAssignableFrom(c)) {
                Constructor<?> ctor = c.getDeclaredConstructors()[0];
                ctor.setAccessible(true);
                Class<?>[] types = ctor.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int j = 0; j < types.length; j++) {
                    // Each constructor parameter gets the fragment when it fits that type and the
                    // page view otherwise.
                    args[j] = types[j].isInstance(f) ? f : page;
                }
                return (NativeAd.OnNativeAdLoadedListener) ctor.newInstance(args);
            }
        }
    }

    /**
     * Depth-first search in child order that returns the first view of the type, the view itself
     * included, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static String text(Dialog dialog) {
        // The ad dialog's text is taken from the first TextView in its window.
        return find(dialog.getWindow().getDecorView(), TextView.class).getText().toString();
    }

    private static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
