/* Stand-in for the native templates' NativeTemplateStyle (ad SDK, no network): the default style. */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
