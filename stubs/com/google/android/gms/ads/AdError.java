/* Stand-in for the ad SDK's AdError (no network): a full-screen ad that could not be shown. */
package com.google.android.gms.ads;

public class AdError {
}
