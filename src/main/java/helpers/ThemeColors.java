package helpers;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads colours from the current theme.
 */
public class ThemeColors {

    /**
     * Returns the colour the theme gives the attribute, or 0 when it gives none.
     */
    public static int getAttributeColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }
}
