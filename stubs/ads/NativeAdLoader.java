/* Stand-in for the ad SDK's native ad loader (no network): a load answers on the main thread with
 * a native ad made from the unit id. */
package ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.AdCore;

public class NativeAdLoader {
    private final AdCore.NativeLoad load;

    private NativeAdLoader(AdCore.NativeLoad load) {
        this.load = load;
    }

    public void load(AdRequest request) {
        load.start();
    }

    public void loadAd(AdRequest request) {
        load.start();
    }

    public static class AdLoaderBuilder {
        private final AdCore.NativeLoad load;

        public AdLoaderBuilder(Context context, String adUnitId) {
            load = new AdCore.NativeLoad(adUnitId);
        }

        public AdLoaderBuilder withListener(NativeAd.OnNativeAdLoadedListener listener) {
            load.setListener(listener);
            return this;
        }

        public AdLoaderBuilder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            load.setListener(listener);
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(load);
        }
    }
}
