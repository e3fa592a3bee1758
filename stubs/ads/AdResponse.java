/* Stand-in for the ad SDK's full-screen content callback (no network). */
package ads;

public abstract class AdResponse {

    public abstract void onAdDismissedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    public abstract void onAdShowedFullScreenContent();
}
