/* Stand-in for the ad SDK (no network): the one core every ad stand-in runs on. A load answers on
 * the main thread with an ad made from the unit id; a full-screen ad is a plain dialog. */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Shared core of the ad stand-ins: main-thread answers, headlines and full-screen dialogs.
 */
public final class AdCore {

    private AdCore() {
    }

    /**
     * Runs the task on the main thread, where the SDK answers its callers.
     */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static String headline(String adUnitId) {
        return "Ad: " + adUnitId;
    }

    /**
     * Shows the ad as a full-screen dialog on the activity; dismissing the dialog ends the ad.
     * An activity that is finishing or destroyed cannot show it.
     */
    public static void showFullScreen(Activity activity, String adUnitId, FullScreenContentCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        // Light text on the black full-screen window.
        text.setTextColor(Color.WHITE);
        text.setText(headline(adUnitId));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
        callback.onAdShowedFullScreenContent();
    }
}
