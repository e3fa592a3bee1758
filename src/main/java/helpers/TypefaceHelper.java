/*
 * Each call builds a new Typeface from its asset file and keeps no cached copy, so callers that
 * use a font repeatedly should hold on to the result.
 */
package helpers;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two fonts, read from assets/fonts.
 */
public class TypefaceHelper {

    public static Typeface getTitleTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/title.ttf");
    }

    public static Typeface getContentTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/content.ttf");
    }
}
