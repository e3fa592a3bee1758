/* Stand-in for the ad SDK's full-screen content callback of the app-open ad (no network). */
package adsdk;

import i4.a_2;

/**
 * b() is called when the ad is dismissed, c(error) when it fails to show.
 */
public abstract class AdResponse {

    public abstract void b();

    public abstract void c(a_2 adError);
}
