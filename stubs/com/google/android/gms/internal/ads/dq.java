/* Stand-in for the ad SDK's app-open ad loader (no network): the load answers on the main thread
 * with an app-open ad made from the unit id. */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import adsdk.AdResponse;
import app.ads.AdLoadHelper;

/**
 * Loader behind AdLoadHelper.load.
 */
public class dq {
    private final String adUnitId;
    private final AdLoadHelper.LoadCallback loadCallback;

    public dq(Context context, String adUnitId, AdRequest request, int count, AdLoadHelper.LoadCallback loadCallback) {
        this.adUnitId = adUnitId;
        this.loadCallback = loadCallback;
    }

    /**
     * Starts the load.
     */
    public void a() {
        AdCore.post(() -> loadCallback.b(new AppOpenAd(adUnitId)));
    }

    /**
     * The loaded app-open ad: onAdLoaded takes its full-screen callback, show puts it up.
     */
    private static class AppOpenAd extends AdLoadHelper {
        private final String adUnitId;
        private AdResponse callback;

        AppOpenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public void onAdLoaded(AdResponse r) {
            callback = r;
        }

        @Override
        public void show(Activity owner) {
            AdCore.showFullScreen(owner, adUnitId, new AdCore.FullScreenListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismissed() {
                    callback.b();
                }

                @Override
                public void onFailedToShow() {
                    callback.c(new i4.a_2());
                }
            });
        }
    }
}
