package com.ralveza.teal.and.black.iconpack.applications;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ralveza.teal.and.black.iconpack.R;

import app.ads.AdLoadHelper;

import java.util.Date;

/**
 * Keeps track of the most recently started activity, and tries to show an app open ad each time
 * the process returns to the foreground.
 */
public class AdmobApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, the activity recorded before it is kept, so activities started
        // during the ad don't become the target of later shows.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // no-op
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // no-op
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // no-op
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // no-op
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // This must happen before any activity starts; otherwise currentActivity stays null and
        // onMoveToForeground passes null on.
        this.registerActivityLifecycleCallbacks(this);

        // Initialize the ads SDK.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {
                        // no-op
                    }
                });

        // Since this class implements [LifecycleObserver], we will get notified
        // when our app's state changes, allowing us to show app open ads.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The manager is created here, not as a field initializer, because its adUnitId calls
        // getString. It must exist before the first onActivityStarted, which reads isShowingAd.
        appOpenAdManager = new AppOpenAdManager();
    }

    /**
     * Shows an app open ad if one is available, otherwise starts loading an ad.
     */

    public void showAdIfAvailable(
            final Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    /**
     * LifecycleObserver method called when the app moves to background. The observer stays
     * registered, so each later return to the foreground can show an ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onBackground(LifecycleOwner owner) {
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        appOpenAdManager.showAdIfAvailableNoCallback(currentActivity);
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private class AppOpenAdManager {
        private final String adUnitId = getString(R.string.app_open_id);
        private AdLoadHelper appOpenAd = null;
        private boolean isLoadingAd = false;
        /**
         * Also read by the outer class in onActivityStarted.
         */
        private boolean isShowingAd = false;

        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private long loadTime = 0;

        /**
         * Constructor.
         */
        public AppOpenAdManager() {
        }

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        private void loadAd(Context context) {

            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // Set before the request, so repeated calls return at the guard until a callback
            // clears it.
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AdLoadHelper.load(
                    context,
                    adUnitId,
                    request,
                    1, new AdLoadHelper.LoadCallback() {
                        @Override
                        public void onAdLoaded(AdLoadHelper ad) {
                            appOpenAd = ad;
                            // Both callbacks clear isLoadingAd; if one didn't, every later loadAd
                            // would return early forever.
                            isLoadingAd = false;
                            // Milliseconds since the epoch, compared against the current time by
                            // wasLoadTimeLessThanNHoursAgo.
                            loadTime = (new Date()).getTime();

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;

                        }
                    });
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // An ad loaded four or more hours ago counts as unavailable, so a show attempt starts
            // a fresh load instead.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Check if ad was loaded less than n hours ago.
         *
         * @param numHours the number of hours that is the minimum age for the ad to be considered
         *                 stale
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            // Example with numHours 4: the limit is 14,400,000 ms. An age of 14,340,000 ms passes,
            // while exactly 14,400,000 ms fails.
            return (dateDifference < (DateUtils.HOUR_IN_MILLIS * numHours));
        }

        /**
         * Show the ad if one isn't already showing.
         */
        private void showAdIfAvailable(
                final Activity activity, OnShowAdCompleteListener listener) {


            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                // The listener is not called here, so a caller waiting on it gets no call while
                // another ad is up.
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                // The listener runs before loading starts, so the caller never waits for a load to
                // finish.
                listener.onShowAdComplete();
                loadAd(activity);
                return;
            }


            // Both callbacks clear the ad, so each loaded ad is shown at most once, and then start
            // loading the next one.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            listener.onShowAdComplete();
                            // loadAd returns early while isAdAvailable is true, so appOpenAd must
                            // already be null before this call.
                            loadAd(activity);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                            appOpenAd = null;
                            isShowingAd = false;
                            listener.onShowAdComplete();
                            loadAd(activity);

                        }
                    });

            // Set before the ad is shown, so onActivityStarted ignores activities started during
            // the show.
            isShowingAd = true;
            appOpenAd.show(activity);

        }

        /**
         * Used on foreground, where no caller waits for completion.
         */
        private void showAdIfAvailableNoCallback(Activity activity) {
            showAdIfAvailable(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                    // NO-OP

                }
            });
        }
    }
}
