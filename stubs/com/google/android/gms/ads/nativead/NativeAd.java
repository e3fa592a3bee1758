/* Stand-in for the ad SDK's NativeAd (no network): an ad made from its unit id. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.internal.ads.AdCore;

/**
 * A native ad; its headline names the unit id it was loaded for.
 */
public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return AdCore.headline(adUnitId);
    }
}
