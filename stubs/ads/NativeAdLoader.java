/* Stand-in for the ad SDK's native ad loader (no network): a load answers on the main thread with
 * a native ad made from the unit id. */
package ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.AdCore;

public class NativeAdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;

    private NativeAdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void load(AdRequest request) {
        AdCore.loadNativeAd(adUnitId, listener);
    }

    public void loadAd(AdRequest request) {
        load(request);
    }

    public static class AdLoaderBuilder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;

        public AdLoaderBuilder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdLoaderBuilder withListener(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoaderBuilder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return withListener(listener);
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(adUnitId, listener);
        }
    }
}
