/*
 * Horizontal pager that lays its children side by side, one view width each. Touches go to a
 * GestureDetector with PageGestureListener, which drags or flings the view. On finger-up the view
 * snaps to the nearest page unless a fling already picked one. scrollToPage starts a Scroller
 * animation and tells both listeners straight away, before the animation ends. computeScroll then
 * steps the scroll position on each frame.
 */
package com.lorsaren;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollViewGroup extends ViewGroup {
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Page index set by scrollToPage; it is package-visible so PageGestureListener can read and
     * compare it directly.
     */
    int currentPage;
    private ScrollEndListener scrollEndListener;
    private PageChangeListener pageChangeListener;
    /**
     * Cleared by PageGestureListener on drags and flings, and set back to true on finger-up.
     */
    boolean snapEnabled = true;
    /**
     * Set by a page-changing fling so the next finger-up skips the snap; reset on every finger-up.
     */
    boolean skipSnap;
    private Context context;

    public ScrollViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    public ScrollViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);

        gestureDetector = new GestureDetector(new PageGestureListener(this, context));
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    public final void scrollToPage(int page) {
        if ((getFocusedChild() != null) && (page != currentPage) && (getFocusedChild() == getChildAt(currentPage)))
            getFocusedChild().clearFocus();
        // Example: with width 720, scrollX 100 and page 1, the distance is 620 and the animation
        // lasts 1240 ms, twice the pixel distance.
        int distance = getWidth() * page - getScrollX();
        scroller.startScroll(getScrollX(), 0, distance, 0, 2 * Math.abs(distance));
        invalidate();
        currentPage = page;
        if (pageChangeListener != null)
            pageChangeListener.onPageChanged(currentPage);
        if (scrollEndListener != null)
            scrollEndListener.onScrollEnd(currentPage);
    }

    public final void setPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public final void setScrollEndListener(ScrollEndListener listener) {
        scrollEndListener = listener;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out side by side, one page wide each
        for (int i = 0; ; i++) {
            if (i >= getChildCount())
                return;
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.measure(right - left, bottom - top);
            // Example: with width 720, child 2 spans x 1440 to 2160.
            child.layout(0 + i * getWidth(), 0, getWidth() + i * getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            // Only the up event does anything here.
            case MotionEvent.ACTION_DOWN:
            default:
                break;
            case MotionEvent.ACTION_UP:
                // Snap to the nearest page unless a fling already chose one
                if (!skipSnap)
                    scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
                skipSnap = false;
                snapEnabled = true;
        }
        // Always consumes the event, so the following moves and the up keep coming to this view.
        return true;
    }
}
