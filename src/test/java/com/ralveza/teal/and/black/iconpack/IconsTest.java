/*
 * Drives MainActivity under Robolectric with native graphics to check the Icons screen. Each test
 * opens the screen through the options menu, then reads tab labels and grid item names back from
 * the live view tree to check categories, rotation, bookmarks, search, the custom category and
 * icon shape. Before each test, reset clears the static category cache and rewrites the config
 * options, so one test's custom-category settings or cached categories do not carry into the next.
 * Every test must assign controller, because close destroys it afterwards. The helpers screen and
 * grid always read the latest child of the container, so they follow whichever screen was added
 * most recently.
 */
package com.ralveza.teal.and.black.iconpack;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import preferences.SettingsStore;
import storage.BookmarkStore;

/** The Icons screen, its grids, bookmarks, icon search and icon shape. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconsTest {
    /**
     * Every icon in the fixture, in the sorted order the search screen must list them. The
     * custom-category test builds its expected list by removing the Games icons from this list.
     * The search test compares the list size after clearing the query.
     */
    private static final List<String> ALL = asList("Calendar", "Camera", "Chess", "Chrome", "Clock",
            "Google Maps", "Messages", "Phone", "Puzzle", "Racing", "Settings");
    /**
     * Set by openIcons or by the test itself; close calls through it, so no test may leave it
     * unset.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Nulling iconCategories makes the next Icons visit load its categories again. The options go
     * back to no custom category and the title "Custom". Shape 0 is the starting shape, and
     * iconShapeRedrawsGrids expects a Camera corner pixel of 0 with it.
     */
    @Before
    public void reset() throws Exception {
        MainActivity.iconCategories = null;
        option("customCategory", false);
        option("customCategoryTitle", "Custom");
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setIconShape(0);
    }

    /**
     * Runs the rest of the lifecycle in order, so no activity stays alive into the next test.
     */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Icons screen and icon grid: tabs with names and counts, page 1 shows the first category, columns follow rotation. */
    @Test
    public void opensOnFirstCategoryWithNamedTabs() throws Exception {
        openIcons();
        // The labels are the first tab, which has no text label and so reads as "", then Apps 4,
        // Games 3 and System 4. These counts add up to 11, the size of ALL. Page 1 is Apps, shown
        // in name order.
        assertEquals(3, MainActivity.iconCategories.size());
        assertEquals(asList("", "Apps (4)", "Games (3)", "System (4)"), tabTexts());
        assertEquals(asList("Calendar", "Camera", "Chrome", "Google Maps"), names());
        assertEquals(4, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        // A copy of the current configuration is switched to landscape. The "+land" qualifier
        // makes the rebuilt screen read landscape resources, and the grid columns go from 4 to 6.
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(land);
        assertEquals(6, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
    }

    /** Bookmarks: empty view first, long press bookmarks two icons, the bookmarks page lists them, long press there removes; so does search. */
    @Test
    public void bookmarksFromTheGrid() throws Exception {
        openIcons();
        tab(0);
        // Tab 0 is the bookmarks page; with nothing bookmarked it shows its empty container.
        View empty = screen().findViewById(R.id.no_bookmarks_found_container);
        assertEquals(View.VISIBLE, empty.getVisibility());
        tab(1);
        // Apps lists Calendar, Camera, Chrome and Google Maps, so children 1 and 3 are Camera and
        // Google Maps. The bookmarks page then lists them in that order.
        grid().getChildAt(1).performLongClick();
        grid().getChildAt(3).performLongClick();
        tab(0);
        assertEquals(asList("Camera", "Google Maps"), names());
        assertEquals(View.GONE, screen().findViewById(R.id.no_bookmarks_found_container).getVisibility());
        // A long press on the bookmarks page removes that bookmark. After the second removal the
        // empty view is back.
        grid().getChildAt(0).performLongClick();
        assertEquals(asList("Google Maps"), names());
        grid().getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, screen().findViewById(R.id.no_bookmarks_found_container).getVisibility());
        // In the search results, with the icons pager behind them on the back stack.
        MenuItem search = openSearch();
        ((EditText) search.getActionView().findViewById(R.id.search_input)).setText("cl");
        // Only Clock contains "cl" when case is ignored.
        assertEquals(asList("Clock"), names());
        // Long press toggles the bookmark: the first press adds it with a toast, the second
        // removes it and the third adds it again. That is why Clock is on the bookmarks page after
        // search closes. The store keys it in lower case.
        grid().getChildAt(0).performLongClick();
        assertEquals("Clock bookmarked", ShadowToast.getTextOfLatestToast());
        assertTrue(BookmarkStore.getInstance(activity).isBookmarked("clock"));
        grid().getChildAt(0).performLongClick();
        assertFalse(BookmarkStore.getInstance(activity).isBookmarked("clock"));
        grid().getChildAt(0).performLongClick();
        search.collapseActionView();
        AppStartTest.settle();
        tab(0);
        assertEquals(asList("Clock"), names());
    }

    /** Search: lists all icons sorted, typing filters, no match names the query, clear empties it, collapse returns. */
    @Test
    public void searchFiltersIcons() throws Exception {
        openIcons();
        MenuItem search = openSearch();
        // With an empty query, search lists all eleven icons in ALL's order.
        assertEquals(ALL, names());
        View action = search.getActionView();
        EditText input = action.findViewById(R.id.search_input);
        input.setText("ca");
        assertEquals(asList("Calendar", "Camera"), names());
        // With no match, the result text shows search_noresult filled in with the query.
        input.setText("xyzzy");
        TextView result = screen().findViewById(R.id.search_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(activity.getString(R.string.search_noresult, "xyzzy"), result.getText().toString());
        // The clear button empties the field, and the full list comes back.
        action.findViewById(R.id.clear_query_button).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(ALL.size(), names().size());
        search.collapseActionView();
        AppStartTest.settle();
        // Collapsing search returns to the icons pager behind it.
        assertEquals("IconsPagerFragment", FragmentManager.findFragment(screen()).getClass().getSimpleName());
    }

    /** Leaving Icons while its categories load leaves no half-built cache: the next visit shows named, sorted icons. */
    @Test
    public void leavingMidLoadKeepsNoHalfBuiltCache() throws Exception {
        // Built directly rather than through openIcons, because the first visit must start inside
        // the synchronized block.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Holding the resources' lock keeps the load inside its XML read until the screen is gone.
        synchronized (activity.getAssets()) {
            // The visit starts and is left with back while the load is still held. The second
            // visit, after the lock is released, must still show Apps named and in name order.
            activity.onOptionsItemSelected(menu().findItem(Menu.FIRST + MainActivity.NAV_ICONS));
            AppStartTest.settle();
            activity.onBackPressed();
        }
        AppStartTest.settle();
        activity.onOptionsItemSelected(menu().findItem(Menu.FIRST + MainActivity.NAV_ICONS));
        AppStartTest.settle();
        assertEquals(asList("Calendar", "Camera", "Chrome", "Google Maps"), names());
    }

    /** Search: no search opens when Home is shown while the tabs slide away. */
    @Test
    public void searchStaysClosedOverHome() throws Exception {
        openIcons();
        // Search is expanded before Home is chosen. Moving the main looper 300 ms ahead lets the
        // delayed work run, and the top screen must then be Home and not search.
        menu().findItem(R.id.menu_search).expandActionView();
        activity.onOptionsItemSelected(menu().findItem(Menu.FIRST + MainActivity.NAV_HOME));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppStartTest.settle();
        assertEquals("HomeFragment", FragmentManager.findFragment(screen()).getClass().getSimpleName());
    }

    /** Custom category: loaded last as its own tab, left out of the search. */
    @Test
    public void customCategoryIsLastAndNotSearched() throws Exception {
        // A custom category titled "Games" moves the Games tab to the end. Search then leaves out
        // its three icons, so eight of the eleven remain, still in ALL's order.
        option("customCategory", true);
        option("customCategoryTitle", "Games");
        openIcons();
        assertEquals(asList("", "Apps (4)", "System (4)", "Games (3)"), tabTexts());
        openSearch();
        List<String> rest = new ArrayList<>(ALL);
        rest.removeAll(asList("Chess", "Puzzle", "Racing"));
        assertEquals(rest, names());
    }

    /** Icon shape: the dialog stores the chosen shape and both the search results and the grids redraw in it. */
    @Test
    public void iconShapeRedrawsGrids() throws Exception {
        openIcons();
        // The Camera corner pixel is 0 at shape 0. After shape 2 it is non-zero in both the grid
        // and the search results, and shape 0 brings it back to 0.
        assertEquals(0, cameraCorner());
        chooseShape(2);
        assertEquals(2, SettingsStore.getInstance(activity).getIconShape());
        assertTrue(cameraCorner() != 0);
        openSearch();
        assertTrue(cameraCorner() != 0);
        chooseShape(0);
        assertEquals(0, cameraCorner());
    }

    /**
     * The shape item must be visible on the current screen. The dialog's list is clicked at
     * position shape, with the same value passed as the item id.
     */
    private void chooseShape(int shape) {
        assertTrue(menu().findItem(R.id.menu_icon_shape).isVisible());
        menu().performIdentifierAction(R.id.menu_icon_shape, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, shape, shape);
    }

    /**
     * Creates the activity, resumes it and opens Icons; the caller then reads from the Icons
     * screen.
     */
    private void openIcons() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.onOptionsItemSelected(menu().findItem(Menu.FIRST + MainActivity.NAV_ICONS));
        AppStartTest.settle();
    }

    /**
     * Expands search and moves the main looper 300 ms ahead. It then checks that SearchFragment is
     * on top and returns the item read again from the current options menu.
     */
    private MenuItem openSearch() throws Exception {
        MenuItem search = menu().findItem(R.id.menu_search);
        search.expandActionView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppStartTest.settle();
        assertEquals("SearchFragment", FragmentManager.findFragment(screen()).getClass().getSimpleName());
        return menu().findItem(R.id.menu_search);
    }

    private Menu menu() {
        return shadowOf(activity).getOptionsMenu();
    }

    /**
     * The last child is the screen added most recently, which is the one the user sees.
     */
    private View screen() {
        ViewGroup container = activity.findViewById(R.id.container);
        return container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * A RecyclerView only has child views for attached items, so names and cameraCorner see only
     * items that were laid out.
     */
    private RecyclerView grid() {
        return screen().findViewById(R.id.icons_grid);
    }

    private void tab(int index) {
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(index).getView().performClick();
    }

    /**
     * A tab without a text1 view adds "", so the list always has one entry per tab.
     */
    private List<String> tabTexts() {
        TabLayout tabs = activity.findViewById(R.id.tab);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView text = tabs.getTabAt(i).getView().findViewById(android.R.id.text1);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid().getChildCount(); i++) {
            names.add(((TextView) grid().getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * Reads the top-left pixel of Camera's bitmap, where 0 means fully transparent. Camera must be
     * among the attached items, and its drawable must be a BitmapDrawable.
     */
    private int cameraCorner() {
        View item = grid().getChildAt(names().indexOf("Camera"));
        ImageView icon = item.findViewById(R.id.icon);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Sets a private field of the shared Options object by reflection. The value must fit the
     * field's type, or Field.set throws.
     */
    private static void option(String name, Object value) throws Exception {
        Field field = IconPackConfig.Options.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(IconPackConfig.getOptions(), value);
    }
}
