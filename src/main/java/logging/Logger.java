package logging;

import android.util.Log;

/**
 * Writes the app's debug and error messages to the system log under one tag.
 */
public class Logger {
    private static final String TAG = "IconPack";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
