/* Stand-in for androidx.recyclerview's RecyclerView: only the members this app calls. It creates, binds
   and lays out every item (no recycling) in its layout manager's columns, and scrolls vertically. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter<ViewHolder> adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final int touchSlop;

    // Filled by onMeasure, used by onLayout: each child's column and top within the content.
    private int[] childColumns = new int[0];
    private int[] childTops = new int[0];
    private int columnWidth;
    private int contentHeight;

    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        // A null layout manager throws here, while the library's setLayoutManager accepts null and
        // then shows no items.
        layoutManager.recyclerView = this;
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The library's size optimisation; every item is laid out here anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Changes are not animated here. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Drops every item view and creates and binds one holder per position. */
    void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter != null) {
            for (int position = 0; position < adapter.getItemCount(); position++) {
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
                adapter.onBindViewHolder(holder, position);
                holders.add(holder);
                addView(holder.itemView);
            }
        }
        requestLayout();
        invalidate();
    }

    void rebind(int position) {
        // The holder is bound again at once; the library defers the rebind to its next layout
        // pass.
        adapter.onBindViewHolder(holders.get(position), position);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // With no layout manager the items still show here in one column; the library skips layout
        // then and shows none.
        int columns = layoutManager == null ? 1 : layoutManager.columns();
        boolean staggered = layoutManager instanceof StaggeredGridLayoutManager;
        columnWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / columns);
        int columnSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int count = getChildCount();
        childColumns = new int[count];
        childTops = new int[count];
        int[] bottoms = new int[columns];
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = margins(child);
            child.measure(getChildMeasureSpec(columnSpec, lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(heightSpec, lp.topMargin + lp.bottomMargin, lp.height));
            int column;
            if (staggered) {
                column = shortest(bottoms);
            } else {
                // Grid rows: a new row starts below the tallest item of the previous one.
                column = i % columns;
                if (column == 0) {
                    Arrays.fill(bottoms, max(bottoms));
                }
            }
            childColumns[i] = column;
            childTops[i] = bottoms[column];
            bottoms[column] += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        contentHeight = max(bottoms) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    /** An adapter may have set layout params without margins on a bound view. */
    private static MarginLayoutParams margins(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp : new MarginLayoutParams(lp);
    }

    private static int shortest(int[] bottoms) {
        int column = 0;
        for (int i = 1; i < bottoms.length; i++) {
            if (bottoms[i] < bottoms[column]) {
                column = i;
            }
        }
        return column;
    }

    private static int max(int[] values) {
        int max = 0;
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = margins(child);
            int left = getPaddingLeft() + childColumns[i] * columnWidth + lp.leftMargin;
            int top = getPaddingTop() + childTops[i] + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // The content may have shrunk below the current scroll position.
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the content and scrolls; the library's RecyclerView ignores scrollTo and only
        // logs that absolute scrolling is not supported.
        super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    @Override
    public int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return true;
    }

    /** Scrolls by the finger's vertical movement once it has passed the touch slop. */
    private boolean drag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollBy(0, dy);
                    lastY -= dy;
                }
                break;
            // Lifting the finger stops the scroll at once; the library would fling on with the
            // release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.rebuild();
            }
        }

        /** The item at position changed: its holder is bound again. */
        public final void notifyItemChanged(int position) {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.rebind(position);
            }
        }
    }

    /**
     * This class is not abstract and keeps a null itemView; the library's ViewHolder is abstract
     * and throws IllegalArgumentException for a null itemView.
     */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Decides how many columns the items are laid out in. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract int columns();

        /** Lays the items out again in the new columns. */
        void columnsChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ItemAnimator {
    }
}
