/* Stand-in for the ad SDK's initialiser (no network): initialising answers on the main thread. */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.AdCore;

public class AdInitializer {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, initialization.AdListener listener) {
        AdCore.post(() -> listener.onComplete(new initialization.AdEvent()));
    }

    public static void initialize(Context context, adinit.AdListener listener) {
        AdCore.post(() -> listener.onAdEvent(new adinit.AdEvent()));
    }

    public static void loadAd(Context context, adevents.AdListener listener) {
        AdCore.post(() -> listener.onEvent(new adevents.AdEvent()));
    }
}
