/* Stand-in for the ad SDK's LoadAdError (no network; loads never fail). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
