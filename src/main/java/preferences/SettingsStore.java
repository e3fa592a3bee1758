/*
 * A single instance, built on the application context, reads and writes a private
 * SharedPreferences file named "settings". Every setter uses apply(), which changes the values in
 * memory at once and writes the file later. Intro flags share one key prefix, so resetIntros can
 * find them all by scanning the keys. Whether premium requests are offered at all comes from a
 * boolean resource, not from the preferences.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralveza.teal.and.black.iconpack.R;

/**
 * The app's settings, kept in SharedPreferences: theme, language, icon shape, shown intros and
 * premium request state.
 */
public class SettingsStore {
    private static final String PREFS_NAME = "settings";
    private static final String KEY_SHADOW = "shadow";
    /**
     * Joined with a screen key, so that "home" becomes "intro_home"; resetIntros depends on this
     * prefix.
     */
    private static final String KEY_INTRO_PREFIX = "intro_";
    private static final String KEY_ICON_SHAPE = "icon_shape";
    private static final String KEY_THEME = "theme";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_PREMIUM_REQUEST = "premium_request";
    private static final String KEY_PREMIUM_REQUEST_PRODUCT_ID = "premium_request_product_id";
    private static final String KEY_PREMIUM_REQUEST_COUNT = "premium_request_count";
    private static final String KEY_PREMIUM_REQUEST_TOTAL = "premium_request_total";

    private static SettingsStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    /**
     * The theme choices, each with its display name and style.
     */
    public enum Theme {
        LIGHT(R.string.theme_light, R.style.AppTheme),
        DARK(R.string.theme_dark, R.style.AppTheme_Dark);

        private final int nameRes;
        private final int style;

        Theme(int nameRes, int style) {
            this.nameRes = nameRes;
            this.style = style;
        }

        public String getDisplayName(Context context) {
            return context.getString(nameRes);
        }

        public int getStyle() {
            return style;
        }
    }

    private SettingsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot each create a
     * store.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the static instance does not hold on to the
            // caller, such as an activity.
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isShadowEnabled() {
        // True when the key was never written.
        return prefs.getBoolean(KEY_SHADOW, true);
    }

    public boolean isIntroShown(String screen) {
        return prefs.getBoolean(KEY_INTRO_PREFIX + screen, false);
    }

    public void setIntroShown(String screen, boolean shown) {
        prefs.edit().putBoolean(KEY_INTRO_PREFIX + screen, shown).apply();
    }

    /**
     * Forgets every shown intro, so each screen shows its intro again.
     */
    public void resetIntros() {
        SharedPreferences.Editor editor = prefs.edit();
        // The removals are queued on one editor and applied together, so they do not change the
        // map the loop is reading.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(KEY_INTRO_PREFIX)) editor.remove(key);
        }
        editor.apply();
    }

    public int getIconShape() {
        // 0 when no shape has been saved.
        return prefs.getInt(KEY_ICON_SHAPE, 0);
    }

    public void setIconShape(int shape) {
        prefs.edit().putInt(KEY_ICON_SHAPE, shape).apply();
    }

    public boolean isPremiumRequestEnabled() {
        // Comes from R.bool.enable_premium_request, so it is fixed by the build, and
        // setPremiumRequest does not change it.
        return context.getResources().getBoolean(R.bool.enable_premium_request);
    }

    public boolean isPremiumRequest() {
        return prefs.getBoolean(KEY_PREMIUM_REQUEST, false);
    }

    public void setPremiumRequest(boolean premiumRequest) {
        prefs.edit().putBoolean(KEY_PREMIUM_REQUEST, premiumRequest).apply();
    }

    public void setPremiumRequestProductId(String productId) {
        prefs.edit().putString(KEY_PREMIUM_REQUEST_PRODUCT_ID, productId).apply();
    }

    public void setPremiumRequestCount(int count) {
        prefs.edit().putInt(KEY_PREMIUM_REQUEST_COUNT, count).apply();
    }

    public void setPremiumRequestTotal(int total) {
        prefs.edit().putInt(KEY_PREMIUM_REQUEST_TOTAL, total).apply();
    }

    public Theme getTheme() {
        // LIGHT when nothing has been saved. valueOf throws IllegalArgumentException if the stored
        // name matches no constant.
        return Theme.valueOf(prefs.getString(KEY_THEME, Theme.LIGHT.name()));
    }

    public void setTheme(Theme theme) {
        prefs.edit().putString(KEY_THEME, theme.name()).apply();
    }

    /**
     * The chosen language code, or null when none was chosen.
     */
    public String getLanguage() {
        return prefs.getString(KEY_LANGUAGE, null);
    }

    public void setLanguage(String language) {
        // A null value removes the key, so getLanguage returns null again and LanguageHelper falls
        // back to the device language.
        prefs.edit().putString(KEY_LANGUAGE, language).apply();
    }
}
