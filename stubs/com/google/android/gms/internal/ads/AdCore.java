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

/**
 * Shared core of the ad stand-ins: main-thread answers, headlines and full-screen dialogs.
 */
public final class AdCore {

    /**
     * What a full-screen ad reports to the callback of the stand-in that showed it.
     */
    public interface FullScreenListener {
        void onShown();

        void onDismissed();

        void onFailedToShow();
    }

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
    public static void showFullScreen(Activity activity, String adUnitId, FullScreenListener listener) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onFailedToShow();
            return;
        }
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        // Light text on the black full-screen window.
        text.setTextColor(Color.WHITE);
        text.setText(headline(adUnitId));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> listener.onDismissed());
        dialog.show();
        listener.onShown();
    }
}
