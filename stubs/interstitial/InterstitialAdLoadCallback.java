/* Stand-in for the ad SDK's interstitial load callback (no network). */
package interstitial;

import ads.AdLoadError;

public abstract class InterstitialAdLoadCallback {

    public abstract void onAdLoaded(InterstitialAd ad);

    public abstract void onAdFailedToLoad(AdLoadError loadAdError);
}
