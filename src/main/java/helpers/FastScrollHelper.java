package helpers;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

/**
 * Gives a fast scroller the colours of the current theme.
 */
public class FastScrollHelper {

    /**
     * Colours the bar with the theme's secondary text colour and the pressed handle with its
     * accent.
     */
    public static void setup(RecyclerFastScroller fastScroller) {
        fastScroller.setBarColor(ThemeColors.getAttributeColor(fastScroller.getContext(),
                android.R.attr.textColorSecondary));
        fastScroller.setHandlePressedColor(ThemeColors.getAttributeColor(fastScroller.getContext(),
                android.R.attr.colorAccent));
    }
}
