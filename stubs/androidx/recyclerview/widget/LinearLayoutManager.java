/* Stand-in for androidx.recyclerview's LinearLayoutManager: only the members this app calls (one vertical column). */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    int columns() {
        return 1;
    }
}
