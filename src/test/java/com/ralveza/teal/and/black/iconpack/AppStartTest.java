/*
 * Starts MainActivity, opens each top-level screen through its options menu and checks which
 * fragment is shown. For each screen it writes a 480 × 800 PNG to target/screens. A small local
 * HTTP server answers the wallpaper requests from files under stubs/server during each test.
 * settle and snap are shared with the other tests in this package.
 */
package com.ralveza.teal.and.black.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Starts the app as a user would, opens every top-level screen from the menu and writes a PNG of
 * each under target/screens. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /** Menu order: Home, Apps, All Apps, Icons, Wallpapers, Settings, FAQs, About. */
    static final String[] SCREENS = {"Home", "Apps", "AllApps", "IconsPager", "Wallpapers", "Settings", "Faqs", "About"};
    /** Wallpapers first, so that Apps and All Apps show the wallpapers card it adds. */
    static final int[] ORDER = {0, 4, 1, 2, 3, 5, 6, 7};

    /**
     * Started before and stopped after each test, so the port is free again for the next one.
     */
    private HttpServer server;

    /** Serves stubs/server (the wallpaper JSON replacement) where R.string.wallpaper_json points. */
    @Before
    public void serveWallpapers() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            // The request path is appended to stubs/server, so GET /a/b.json is answered with
            // stubs/server/a/b.json.
            byte[] body = Files.readAllBytes(new File("stubs/server" + exchange.getRequestURI().getPath()).toPath());
            // The exact length is sent, followed by the whole file with status 200.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void opensEveryScreenFromTheMenu() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // mkdirs creates the output folder when missing and does nothing when it exists.
        new File("target/screens").mkdirs();
        for (int i : ORDER) {
            // i is the nav index from ORDER, and the menu item id is Menu.FIRST + i; SCREENS[i]
            // then names the expected fragment, e.g. 4 gives WallpapersFragment.
            activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(Menu.FIRST + i));
            settle();
            ViewGroup container = activity.findViewById(R.id.container);
            // The last child of the container is the screen that was just opened.
            View screen = container.getChildAt(container.getChildCount() - 1);
            assertEquals(SCREENS[i] + "Fragment", FragmentManager.findFragment(screen).getClass().getSimpleName());
            snap(activity, SCREENS[i]);
        }
        controller.pause().stop().destroy();
    }

    /** Lets background loads and their main-thread results finish. */
    static void settle() throws InterruptedException {
        // Twenty rounds of main-looper idle with 50 ms sleeps give worker threads about one second
        // to finish and post their results; the final idle runs anything posted during the last
        // sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void snap(MainActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The window is measured and laid out at a fixed 480 × 800 size so every image has the
        // same dimensions whatever the emulated display.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // Quality 100 is ignored for PNG, which is lossless; the assertion fails if encoding
            // does not succeed.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
