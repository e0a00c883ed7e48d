/*
 * Gesture callbacks that drive ScrollViewGroup's paging: a drag moves the view, and a fast
 * horizontal fling moves it one page. A page-changing fling sets skipSnap so the finger-up snap
 * does not override it.
 */
package com.lorsaren;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class PageGestureListener implements GestureDetector.OnGestureListener {
    private ScrollViewGroup scrollView;
    private final Context context;

    PageGestureListener(ScrollViewGroup scrollView, Context context) {
        this.scrollView = scrollView;
        this.context = context;
    }

    public final boolean onDown(MotionEvent event) {
        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling slower than the platform's minimum fling velocity is consumed with no page
        // change, so the finger-up snap decides the page.
        if (Math.abs(velocityX) <= ViewConfiguration.get(this.context).getScaledMinimumFlingVelocity())
            return true;
        // Example: on a view 720 px wide the threshold is 240 px/s. A positive velocity (finger
        // moving right) goes back a page, and a negative velocity goes forward.
        if ((velocityX > this.scrollView.getWidth() / 3) && (this.scrollView.currentPage > 0)) {
            this.scrollView.snapEnabled = false;
            this.scrollView.skipSnap = true;
            this.scrollView.scrollToPage(this.scrollView.currentPage - 1);
        } else if (velocityX < -this.scrollView.getWidth() / 3) {
            this.scrollView.snapEnabled = false;
            this.scrollView.skipSnap = true;
            this.scrollView.scrollToPage(1 + this.scrollView.currentPage);
        }
        return true;
    }

    public final void onLongPress(MotionEvent event) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.scrollView.snapEnabled = false;
        // Scrolls forward only while the page index is below the child count, and backward only
        // while scrollX is still positive.
        if (((distanceX > 0.0F) && (this.scrollView.currentPage < this.scrollView.getChildCount())) || ((distanceX < 0.0F) && (this.scrollView.getScrollX() > 0)))
            this.scrollView.scrollBy((int) distanceX, 0);
        return true;
    }

    public final void onShowPress(MotionEvent event) {
    }

    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
