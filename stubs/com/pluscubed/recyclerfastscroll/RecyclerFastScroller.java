/* Stand-in for com.pluscubed.recyclerfastscroll's RecyclerFastScroller: only the members this app calls.
   Draws a bar with a handle where the list stands; dragging it scrolls the list. */
package com.pluscubed.recyclerfastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The bar and handle stay drawn at all times here; the real scroller hides itself a while after
 * scrolling stops unless hiding is turned off.
 */
public class RecyclerFastScroller extends View {
    private final Paint paint = new Paint();
    private RecyclerView recyclerView;
    private int barColor = 0x1F000000;
    private int handleColor = 0xFF9E9E9E;
    private int handlePressedColor = 0xFF616161;
    private boolean pressed;

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(this::invalidate);
        invalidate();
    }

    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public void setHandlePressedColor(int color) {
        handlePressedColor = color;
        invalidate();
    }

    /** A thin bar: 8dp wide whatever the layout asks. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (8 * getResources().getDisplayMetrics().density),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(barColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        if (range <= extent) {
            return;
        }
        float handleHeight = Math.max(getHeight() * (float) extent / range, getWidth());
        float top = (getHeight() - handleHeight) * recyclerView.computeVerticalScrollOffset() / (range - extent);
        paint.setColor(pressed ? handlePressedColor : handleColor);
        canvas.drawRect(0, top, getWidth(), top + handleHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                pressed = true;
                scrollList(ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                scrollList(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        return true;
    }

    /** Scrolls the list to the same fraction of its scroll range as y is of this bar's height. */
    private void scrollList(float y) {
        float fraction = Math.max(0f, Math.min(1f, y / getHeight()));
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        recyclerView.scrollTo(0, Math.round(fraction * range));
        invalidate();
    }
}
