package helpers;

import android.content.Context;

/**
 * Facts about the screen.
 */
public class ScreenUtils {

    /**
     * The current orientation, one of Configuration.ORIENTATION_*.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
