/* Stand-in for material-dialogs' MaterialDialog as a progress dialog: only the members this app calls,
   over an android.app.AlertDialog holding a message and a ProgressBar. */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The library's MaterialDialog is itself a Dialog; this one only wraps an AlertDialog and offers
 * show and dismiss.
 */
public class MaterialDialog {
    private final AlertDialog dialog;

    MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private Typeface contentTypeface;
        private int contentRes;
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;
        private boolean indeterminate;
        private int max;
        private boolean horizontal;

        public Builder(Context context) {
            this.context = context;
        }

        /** The dialog has no title, so only the content typeface is used. */
        public Builder typeface(Typeface title, Typeface content) {
            contentTypeface = content;
            return this;
        }

        public Builder content(int contentRes) {
            this.contentRes = contentRes;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        /** Indeterminate, or out of max. */
        public Builder progress(boolean indeterminate, int max) {
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        /** A horizontal bar instead of a spinner. */
        public Builder progressIndeterminateStyle(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public MaterialDialog build() {
            int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);

            TextView message = new TextView(context);
            message.setText(contentRes);
            message.setTypeface(contentTypeface);
            layout.addView(message);

            ProgressBar progressBar = horizontal
                    ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                    : new ProgressBar(context);
            progressBar.setIndeterminate(indeterminate);
            progressBar.setMax(max);
            layout.addView(progressBar, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(layout)
                    .setCancelable(cancelable)
                    .create();
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            return new MaterialDialog(dialog);
        }
    }
}
