/* Stand-in for androidx.viewpager2's ViewPager2: only the members this app calls. */
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current page's fragment view as its only child. Pages are not swiped: the current
 * item changes through setCurrentItem (a TabLayoutMediator does it when a tab is picked).
 */
public class ViewPager2 extends FrameLayout {

    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private FragmentStateAdapter adapter;
    private int currentItem;

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStateAdapter newAdapter) {
        removeAllViews();
        if (adapter != null) {
            adapter.removePages();
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.showPage(this, 0);
        }
    }

    public FragmentStateAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        removeAllViews();
        adapter.showPage(this, item);
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Nothing to limit: every page made is kept until the adapter goes. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
