package helpers;

import android.content.Context;

import java.util.Locale;

/**
 * Turns an app name into an icon (drawable) name.
 */
public class IconNameHelper {

    /**
     * Lower-cases the name and replaces each run of other characters than letters and digits
     * with one '_', dropping it at both ends: "My App 2!" becomes "my_app_2".
     */
    public static String getIconName(Context context, String appName) {
        return appName.toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]+", "_")
                .replaceAll("^_+|_+$", "");
    }
}
