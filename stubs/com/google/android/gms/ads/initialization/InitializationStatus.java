/* Stand-in for the ad SDK's InitializationStatus (no network). */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
