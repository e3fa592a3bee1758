/* Stand-in for the native templates' TemplateView (ad SDK, no network): shows the ad's headline. */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A frame that shows a native ad's headline in a text child.
 */
public class TemplateView extends FrameLayout {
    private final TextView headlineView;
    private NativeTemplateStyle style;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        addView(headlineView);
    }

    public void setNativeAd(NativeAd ad) {
        headlineView.setText(ad.getHeadline());
    }

    public void setStyles(NativeTemplateStyle style) {
        this.style = style;
    }
}
