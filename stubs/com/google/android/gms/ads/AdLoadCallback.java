/* Stand-in for the ad SDK's AdLoadCallback (no network). */
package com.google.android.gms.ads;

/**
 * onAdLoaded(ad) is called with the loaded ad, onAdFailedToLoad(error) when a load fails (the
 * stand-in never fails).
 */
public abstract class AdLoadCallback<AdT> {

    public abstract void onAdLoaded(AdT ad);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
