/* Stand-in for the ad SDK's MobileAds (no network): initialising answers on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.AdCore;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdCore.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
