/*
 * Runs the Wallpapers, FAQs and About screens against a local HTTP server on port 8765 that the
 * test controls. Paths ending in .json get the current json body and status, and each such request
 * counts as one hit. Any other path gets a stub PNG with status 200. Tests change json and status
 * between pulls to choose what each refresh gets. Helpers open a screen, type a search query, fake
 * a pull-down gesture and read texts from the attached list items.
 */
package com.ralveza.teal.and.black.iconpack;

import static com.ralveza.teal.and.black.iconpack.AppStartTest.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import tasks.AsyncLoadTask;

@RunWith(RobolectricTestRunner.class)
public class WallpapersFaqsAboutTest {
    private HttpServer server;
    /**
     * json, status and hits are used by both the test thread and the server's handler thread,
     * hence volatile.
     */
    private volatile String json;
    private volatile int status = 200, hits;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // The first load sees three wallpapers.
        json = body(3);
        // The port must match the URLs that body writes. A backlog of 0 lets HttpServer use the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", ex -> {
            boolean isJson = ex.getRequestURI().getPath().endsWith(".json");
            byte[] b = isJson ? json.getBytes() : Files.readAllBytes(Paths.get("stubs/server/teal_wave.png"));
            if (isJson) hits++;
            ex.sendResponseHeaders(isJson ? status : 200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // Cleared so the card title reflects only this test's loads.
        MainActivity.extraCard = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop(0);
    }

    /**
     * Builds a wallpapers array of n entries named Wall1 to Wall n, each by Ann, with image and
     * thumbnail URLs on this server. For example, n = 2 gives Wall1 and Wall2, and n = 0 gives an
     * empty array.
     */
    private static String body(int n) {
        StringBuilder s = new StringBuilder("{\"wallpapers\":[");
        for (int i = 1; i <= n; i++) {
            s.append(i > 1 ? "," : "").append("{\"name\":\"Wall").append(i).append("\",\"author\":\"Ann\",")
                    .append("\"url\":\"http://127.0.0.1:8765/w.png\",\"thumb\":\"http://127.0.0.1:8765/t.png\"}");
        }
        return s.append("]}").toString();
    }

    /**
     * Returns the newest screen without settling, so callers can check its progress view before
     * the load ends.
     */
    private View open(int nav) {
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(Menu.FIRST + nav));
        ViewGroup container = activity.findViewById(R.id.container);
        return container.getChildAt(container.getChildCount() - 1);
    }

    private List<String> texts(View root, int list, int id) {
        ViewGroup grid = root.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private MenuItem search() {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search);
    }

    private void type(String query) {
        ((EditText) search().getActionView().findViewById(R.id.search_input)).setText(query);
    }

    /**
     * Sends down, move and up at x 100 on the swipe view, dragging from y 10 to y 500, a 490-pixel
     * pull.
     */
    private void pull(View root) throws Exception {
        View swipe = root.findViewById(R.id.swipe);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, i == 0 ? 10 : 500, 0));
        }
    }

    /**
     * Returns null while the no-result text is hidden.
     */
    private String noResult(View root) {
        TextView t = root.findViewById(R.id.search_result);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    /** Wallpapers: load three, add a fourth and pull, search one, server gone. */
    @Test
    public void wallpapersLoadRefreshSearchAndFail() throws Exception {
        View root = open(MainActivity.NAV_WALLPAPERS);
        assertEquals(View.VISIBLE, root.findViewById(R.id.progress).getVisibility());
        settle();
        RecyclerView grid = root.findViewById(R.id.wallpapers_grid);
        assertEquals(View.GONE, root.findViewById(R.id.progress).getVisibility());
        assertEquals(List.of("Wall1", "Wall2", "Wall3"), texts(root, R.id.wallpapers_grid, R.id.name));
        assertEquals("Ann", texts(root, R.id.wallpapers_grid, R.id.author).get(0));
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable());
        // Two columns, and the extra card's title is the wallpaper count.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("3", MainActivity.extraCard.getTitle());

        // With four entries served, a pull shows four items, the card title becomes "4" and
        // refreshing ends.
        json = body(4);
        pull(root);
        settle();
        assertEquals(4, grid.getChildCount());
        assertEquals("4", MainActivity.extraCard.getTitle());
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.swipe)).isRefreshing());

        // Matching ignores case, so "wall2" finds Wall2.
        type("wall2");
        assertEquals(List.of("Wall2"), texts(root, R.id.wallpapers_grid, R.id.name));
        type("zzz");
        assertEquals(0, grid.getChildCount());
        assertEquals("No result for \"zzz\"", noResult(root));
        search().getActionView().findViewById(R.id.clear_query_button).performClick();
        assertEquals(4, grid.getChildCount());
        assertNull(noResult(root));

        // With the server gone, a pull shows connection_failed and keeps all four items.
        server.stop(0);
        pull(root);
        settle();
        assertEquals(activity.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(4, grid.getChildCount());
    }

    /** Wallpaper errors: pull during first load, non-200 and missing array keep the stored list. */
    @Test
    public void wallpaperErrorsKeepStoredList() throws Exception {
        View root = open(MainActivity.NAV_WALLPAPERS);
        // A pull during the first load does not start a refresh. Hits stays at 1, so only one
        // request was made.
        pull(root);
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.swipe)).isRefreshing());
        settle();
        assertEquals(1, hits);
        String[] bad = {"{\"other\":[]}", body(1)};
        // Round 0 answers 200 with no wallpapers array; round 1 answers 500 with a valid one-item
        // body. Both show connection_failed and keep the three stored wallpapers, which brings the
        // hits to 3.
        for (int i = 0; i < 2; i++) {
            json = bad[i];
            status = 200 + 300 * i;
            ShadowToast.reset();
            pull(root);
            settle();
            assertEquals(activity.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(3, storage.BookmarkStore.getInstance(activity).getWallpaperCount());
        }
        assertEquals(3, hits);
    }

    /** FAQs: all pairs, search an answer word, nonsense, clear and collapse. */
    @Test
    public void faqsListAndSearch() throws Exception {
        View root = open(MainActivity.NAV_FAQS);
        settle();
        String[] q = activity.getResources().getStringArray(R.array.questions);
        String[] a = activity.getResources().getStringArray(R.array.answers);
        // Questions and answers appear in their resource order.
        assertEquals(List.of(q), texts(root, R.id.faqs_list, R.id.question));
        assertEquals(List.of(a), texts(root, R.id.faqs_list, R.id.answer));
        // "PAID" matches only the fifth question's entry, with case ignored.
        type("PAID");
        assertEquals(List.of(q[4]), texts(root, R.id.faqs_list, R.id.question));
        type("xyzzy");
        assertEquals("No result for \"xyzzy\"", noResult(root));
        search().getActionView().findViewById(R.id.clear_query_button).performClick();
        assertEquals(q.length, texts(root, R.id.faqs_list, R.id.question).size());
        assertNull(noResult(root));
        // Search is expanded again after the clear. "launcher" leaves one entry, and collapsing
        // brings back every question.
        search().expandActionView();
        type("launcher");
        assertEquals(1, texts(root, R.id.faqs_list, R.id.question).size());
        search().collapseActionView();
        assertEquals(q.length, texts(root, R.id.faqs_list, R.id.question).size());
    }

    /** Leaving FAQs cancels its running load. */
    @Test
    public void leavingFaqsCancelsLoad() throws Exception {
        Object faqs = FragmentManager.findFragment(open(MainActivity.NAV_FAQS));
        // Reads the screen's private loadTask field by reflection before leaving, so the same task
        // can be checked afterwards.
        java.lang.reflect.Field f = faqs.getClass().getDeclaredField("loadTask");
        f.setAccessible(true);
        AsyncLoadTask task = (AsyncLoadTask) f.get(faqs);
        activity.onBackPressed();
        assertTrue(task.isCancelled());
    }

    /** About: cards in a staggered grid; rotation rebuilds columns and pads left/top. */
    @Test
    public void aboutFollowsRotation() throws Exception {
        View root = open(MainActivity.NAV_ABOUT);
        settle();
        RecyclerView grid = root.findViewById(R.id.recyclerview);
        // The first card's title is the app name, and there are three cards in one column with no
        // left padding.
        assertEquals(activity.getString(R.string.app_name), texts(root, R.id.recyclerview, R.id.about_title).get(0));
        assertEquals(3, grid.getChildCount());
        assertEquals(1, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(0, grid.getPaddingLeft());
        // Kept so the test can check that rotation installs a new adapter.
        RecyclerView.Adapter before = grid.getAdapter();

        // In landscape the grid has two columns and a new adapter. Left and top padding are
        // content_padding, right and bottom stay 0, and there are still three cards.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration c = new Configuration(activity.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(c);
        settle();
        int pad = activity.getResources().getDimensionPixelSize(R.dimen.content_padding);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertNotSame(before, grid.getAdapter());
        assertEquals(List.of(pad, pad, 0, 0), List.of(grid.getPaddingLeft(), grid.getPaddingTop(),
                grid.getPaddingRight(), grid.getPaddingBottom()));
        assertEquals(3, grid.getChildCount());
    }
}
