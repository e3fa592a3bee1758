/* Stand-in for androidx.core's ViewCompat: only the members this app calls. */
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    /** setNestedScrollingEnabled. */
    public static void E0(View view, boolean enabled) {
        view.setNestedScrollingEnabled(enabled);
    }
}
