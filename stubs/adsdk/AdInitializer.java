/* Stand-in for the ad SDK's initialiser (no network): initialising answers on the main thread. */
package adsdk;

import android.content.Context;

import com.google.android.gms.internal.ads.AdCore;

import adinit.AdEvent;
import adinit.AdListener;

public class AdInitializer {

    public static void setAdListener(Context context, AdListener listener) {
        AdCore.post(() -> listener.onAdEvent(new AdEvent()));
    }
}
