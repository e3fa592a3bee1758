/* Stand-in for androidx.core's ViewCompat: only the members this app calls. */
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static void setNestedScrollingEnabled(View view, boolean enabled) {
        view.setNestedScrollingEnabled(enabled);
    }
}
