/* Stand-in for the ad SDK's AdLoader (no network): a load answers on the main thread with a native
 * ad made from the unit id. */
package i4;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.AdCore;

public class e_2 {
    private final AdCore.NativeLoad load;

    private e_2(AdCore.NativeLoad load) {
        this.load = load;
    }

    public void a(f_2 request) {
        load.start();
    }

    public static class a_2 {
        private final AdCore.NativeLoad load;

        public a_2(Context context, String adUnitId) {
            load = new AdCore.NativeLoad(adUnitId);
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener listener) {
            load.setListener(listener);
            return this;
        }

        public e_2 a() {
            return new e_2(load);
        }
    }
}
