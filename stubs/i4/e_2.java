/* Stand-in for the ad SDK's AdLoader (no network): a load answers on the main thread with a native
 * ad made from the unit id. */
package i4;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.AdCore;

public class e_2 {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;

    private e_2(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Loads an ad.
     */
    public void a(f_2 request) {
        AdCore.loadNativeAd(adUnitId, listener);
    }

    /**
     * Builder; c(listener) sets the native ad listener, a() builds.
     */
    public static class a_2 {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;

        public a_2(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(adUnitId, listener);
        }
    }
}
