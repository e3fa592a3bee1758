/* Stand-in for the ad SDK's AdLoader (no network): a load answers on the main thread with a
 * native ad made from the unit id. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.AdCore;

public class AdLoader {
    private final AdCore.NativeLoad load;

    private AdLoader(AdCore.NativeLoad load) {
        this.load = load;
    }

    public void loadAd(AdRequest request) {
        load.start();
    }

    public static class Builder {
        private final AdCore.NativeLoad load;

        public Builder(Context context, String adUnitId) {
            load = new AdCore.NativeLoad(adUnitId);
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            load.setListener(listener);
            return this;
        }

        public AdLoader build() {
            return new AdLoader(load);
        }
    }
}
