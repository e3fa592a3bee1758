/* Stand-in for the material-dialogs progress dialog (x1.f_2, builder d_2): only the members this app calls,
   over an android.app.AlertDialog holding a message and a ProgressBar. */
package x1;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class f_2 {
    private final AlertDialog dialog;

    f_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class d_2 {
        private final Context context;
        private Typeface contentTypeface;
        private int contentRes;
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;
        private boolean indeterminate;
        private int max;
        private boolean horizontal;

        public d_2(Context context) {
            this.context = context;
        }

        /** Typefaces; the dialog has no title, so only the content one is used. */
        public d_2 z(Typeface title, Typeface content) {
            contentTypeface = content;
            return this;
        }

        /** Message. */
        public d_2 e(int contentRes) {
            this.contentRes = contentRes;
            return this;
        }

        /** Cancelable. */
        public d_2 b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Canceled on touch outside. */
        public d_2 c(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        /** Progress: indeterminate, or out of max. */
        public d_2 u(boolean indeterminate, int max) {
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        /** A horizontal bar instead of a spinner. */
        public d_2 v(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        /** Builds the dialog. */
        public f_2 a() {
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
            return new f_2(dialog);
        }
    }
}
