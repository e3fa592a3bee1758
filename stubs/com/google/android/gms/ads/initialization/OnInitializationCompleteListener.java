/* Stand-in for the ad SDK's OnInitializationCompleteListener (no network). */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
