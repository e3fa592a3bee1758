/* Stand-in for the ad SDK's app-open ad loader (no network): the load answers on the main thread
 * with an app-open ad made from the unit id. */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.AdLoadHelper;

/**
 * Loader behind AdLoadHelper.load.
 */
public class dq {
    private final String adUnitId;
    private final AdLoadHelper.LoadCallback loadCallback;

    public dq(Context context, String adUnitId, AdRequest request, int orientation, AdLoadHelper.LoadCallback loadCallback) {
        this.adUnitId = adUnitId;
        this.loadCallback = loadCallback;
    }

    /**
     * Starts the load.
     */
    public void a() {
        AdCore.post(() -> loadCallback.onAdLoaded(new AppOpenAd(adUnitId)));
    }

    /**
     * The loaded app-open ad: setFullScreenContentCallback takes its callback, show puts it up.
     */
    private static class AppOpenAd extends AdLoadHelper {
        private final String adUnitId;
        private FullScreenContentCallback callback;

        AppOpenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity owner) {
            AdCore.showFullScreen(owner, adUnitId, callback);
        }
    }
}
