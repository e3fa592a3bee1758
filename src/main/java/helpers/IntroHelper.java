/*
 * Each public method hands a fixed screen key and its string resource to showOnce, which reads and
 * then writes that screen's flag in SettingsStore. The keys "home", "icons" and "wallpapers" are
 * what resetIntros clears through the store's "intro_" prefix.
 */
package helpers;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralveza.teal.and.black.iconpack.R;

import preferences.SettingsStore;

/**
 * Shows each screen's intro once, as a toast; resetting the intros in the settings shows them
 * again.
 */
public class IntroHelper {

    public static void showHomeIntro(Activity activity, RecyclerView recyclerView,
                                     StaggeredGridLayoutManager layoutManager, View target) {
        showOnce(activity, "home", R.string.intro_home);
    }

    public static void showIconsIntro(Activity activity) {
        showOnce(activity, "icons", R.string.intro_icons);
    }

    /**
     * The wallpapers intro.
     */
    public static void show(Activity activity, RecyclerView recyclerView) {
        showOnce(activity, "wallpapers", R.string.intro_wallpapers);
    }

    /**
     * The flag is set right after the toast is shown, so later calls for the same screen return
     * early until the intros are reset. The store writes it with apply().
     */
    private static void showOnce(Activity activity, String screen, int text) {
        SettingsStore store = SettingsStore.getInstance(activity);
        if (store.isIntroShown(screen)) {
            return;
        }
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        store.setIntroShown(screen, true);
    }
}
