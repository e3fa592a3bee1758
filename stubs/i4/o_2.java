/* Stand-in for the ad SDK's MobileAds (no network): initialising answers on the main thread. */
package i4;

import android.content.Context;

import com.google.android.gms.internal.ads.AdCore;

import o4.b_2;
import o4.c_2;

public class o_2 {

    /**
     * Initialises the SDK.
     */
    public static void b(Context context, c_2 listener) {
        AdCore.post(() -> listener.a(new b_2()));
    }
}
