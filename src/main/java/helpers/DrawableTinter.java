package helpers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables tinted with one colour.
 */
public class DrawableTinter {

    /**
     * Returns a copy of the drawable, tinted so that the colour replaces its own.
     */
    public static Drawable getTintedDrawable(Context context, int res, int color) {
        Drawable drawable = context.getDrawable(res).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
