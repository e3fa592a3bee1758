/*
 * Opens Settings in MainActivity and checks its rows: cache size, theme and language dialogs, the
 * Others rows, purchase restore and premium request rebuild. setUp gives each test a fresh
 * settings singleton, a closed bookmark store and an empty purchase list before the activity is
 * built. tearDown destroys the activity and restores the default Locale, so a language test cannot
 * leave German behind. Rows are the RecyclerView's children, found either by index or by title
 * through tap.
 */
package com.ralveza.teal.and.black.iconpack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.ZipFile;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import billing.BillingClient;
import items.Request;
import preferences.SettingsStore;
import storage.BookmarkStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<MainActivity> controller;
    /**
     * Captured when the test instance is created, before any test changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance makes the next getInstance build a new store.
        java.lang.reflect.Field f = SettingsStore.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        BookmarkStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).close();
        // With an empty purchase list, restore finds nothing unless a test sets its own list.
        BillingClient.setPurchasesForTest(Collections.emptyList());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        Locale.setDefault(locale);
    }

    /**
     * Opens Settings from the options menu and returns its row list.
     */
    private ViewGroup open() throws Exception {
        MainActivity a = controller.get();
        a.onOptionsItemSelected(shadowOf(a).getOptionsMenu().findItem(Menu.FIRST + MainActivity.NAV_SETTINGS));
        AppStartTest.settle();
        return a.findViewById(R.id.recyclerview);
    }

    private static String text(ViewGroup rows, int i, int id) {
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * Clicks every row whose title matches, then settles once; if no title matches, nothing is
     * clicked.
     */
    private static void tap(ViewGroup rows, String title) throws Exception {
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows, i, R.id.setting_title).equals(title)) rows.getChildAt(i).performClick();
        AppStartTest.settle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opening Settings lists the rows in order with the cache size; clearing the cache drops it. */
    @Test
    public void listsRowsAndClearsCache() throws Exception {
        // 2097152 bytes is 2 × 1024 × 1024, and the footer shows "2.00 MB", so one MB here is
        // 1024² bytes. After clearing, the footer shows 0.00.
        Files.write(new File(controller.get().getCacheDir(), "big").toPath(), new byte[2097152]);
        ViewGroup rows = open();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) titles.add(text(rows, i, R.id.setting_title));
        // Fourteen rows in all, mixing headers and values. Index 1 is Clear cache, 5 is Rebuild
        // premium request, 7 is the theme value and 9 is the language value.
        assertEquals(Arrays.asList("Data", "Clear cache", "Save apps for an icon request", "Premium request",
                "Restore purchases", "Rebuild premium request", "Theme", "Light", "Language", "English", "Others",
                "Changelog", "Report bugs", "Reset tutorial"), titles);
        assertEquals("Cache size: 2.00 MB", text(rows, 1, R.id.setting_footer));
        tap(rows, "Clear cache");
        assertEquals("Cache size: 0.00 MB", text(rows, 1, R.id.setting_footer));
    }

    /** Theme and language picks: the recreated activity comes back on Settings in the pick; back leads home. */
    @Test
    public void picksThemeAndLanguage() throws Exception {
        // Tapping the theme value opens a dialog, and item 1 picks dark. The activity comes back
        // with the dark theme, and row 7 then reads "Dark".
        tap(open(), "Light");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppStartTest.settle();
        assertEquals(R.style.AppTheme_Dark, controller.get().getThemeResId());
        ViewGroup rows = controller.get().findViewById(R.id.recyclerview);
        assertEquals("Dark", text(rows, 7, R.id.setting_title));
        tap(rows, "English");
        // The language dialog offers English and Deutsch in that order; item 1 switches every
        // title to German.
        assertEquals(Arrays.asList("English", "Deutsch"), Arrays.asList(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppStartTest.settle();
        rows = controller.get().findViewById(R.id.recyclerview);
        assertEquals("Daten", text(rows, 0, R.id.setting_title));
        assertEquals("Dunkel", text(rows, 7, R.id.setting_title));
        assertEquals("Deutsch", text(rows, 9, R.id.setting_title));
        // Back from Settings shows the home cards, now in German.
        controller.get().onBackPressed();
        AppStartTest.settle();
        assertEquals("Spenden", text(controller.get().findViewById(R.id.recyclerview), 1, R.id.card_title));
    }

    /** A new start applies the stored language, as it applies the stored theme. */
    @Test
    public void startsInStoredLanguage() throws Exception {
        // The language is stored before a second activity is built, and that activity's menu shows
        // the Settings entry in German.
        SettingsStore.getInstance(controller.get()).setLanguage("de");
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Einstellungen", shadowOf(next.get()).getOptionsMenu()
                .findItem(Menu.FIRST + MainActivity.NAV_SETTINGS).getTitle().toString());
        // This second activity is destroyed here, because tearDown only handles the first
        // controller.
        next.pause().stop().destroy();
    }

    /** Others rows: changelog dialog, bug report mail, tutorials reset. */
    @Test
    public void othersRows() throws Exception {
        SettingsStore store = SettingsStore.getInstance(controller.get());
        // Marks the home intro as shown, so the check below proves that Reset tutorial cleared it.
        store.setIntroShown("home", true);
        ViewGroup rows = open();
        tap(rows, "Changelog");
        assertEquals(controller.get().getString(R.string.changelog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(rows, "Report bugs");
        Intent mail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:bugs@example.com", mail.getDataString());
        tap(rows, "Reset tutorial");
        assertFalse(store.isIntroShown("home"));
    }

    /** Restore: nothing bought says empty; a listed product restores its count once. */
    @Test
    public void restoresPurchases() throws Exception {
        ViewGroup rows = open();
        tap(rows, "Restore purchases");
        assertEquals("No purchase to restore", toast());
        // Of an unknown id and two premium ids, the stored total ends at 10, not 15, so only one
        // of the listed products is counted.
        BillingClient.setPurchasesForTest(Arrays.asList("other", "premium_request_10", "premium_request_5"));
        tap(rows, "Restore purchases");
        assertEquals("Premium request restored", toast());
        assertEquals(10, controller.get().getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("premium_request_total", 0));
        assertTrue(SettingsStore.getInstance(controller.get()).isPremiumRequest());
    }

    /** Rebuild with the shipped key: empty message, zip of icons and request.json sent to the server, its failure. */
    @Test
    public void rebuildsRequest() throws Exception {
        ViewGroup rows = open();
        tap(rows, "Rebuild premium request");
        assertEquals("No apps saved for an icon request", toast());
        // Each app is installed in the shadow package manager and saved as a request, so the
        // rebuild has two entries.
        for (String app : new String[]{"calendar", "clock"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + app;
            shadowOf(controller.get().getPackageManager()).installPackage(info);
            BookmarkStore.getInstance(controller.get()).addRequest(new Request(app, info.packageName + "/.Main", info.packageName));
        }
        File folder = Files.createTempDirectory("requests").toFile();
        // The local server writes each upload it receives into folder, which the test then opens
        // as a zip.
        HttpServer s = server.RequestServer.start(8766, folder);
        // Row 5 is clicked directly rather than through tap, so the test can see the progress
        // dialog before the work finishes.
        rows.getChildAt(5).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppStartTest.settle();
        // The server is stopped once the upload is checked, so the next rebuild gets a toast
        // starting with "Failed: ".
        s.stop(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Premium request sent", toast());
        // The only file saved holds one PNG per request name and a request.json with each package
        // and name.
        try (ZipFile zip = new ZipFile(folder.listFiles()[0])) {
            for (String name : new String[]{"calendar.png", "clock.png"}) assertNotNull(zip.getEntry(name));
            String json = new String(zip.getInputStream(zip.getEntry("request.json")).readAllBytes());
            assertTrue(json, json.contains("\"package\":\"com.example.calendar\"") && json.contains("\"name\":\"clock\""));
        }
        tap(rows, "Rebuild premium request");
        assertTrue(toast(), toast().startsWith("Failed: "));
    }
}
