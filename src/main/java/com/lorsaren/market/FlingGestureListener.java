/*
 * Turns a fling into a vertical scroller animation on the shared TouchScroller and starts its
 * message loop; scroll events are consumed with no other action.
 */
package com.lorsaren.market;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private TouchScroller  touchScroller;
	
	FlingGestureListener(TouchScroller scroller){
		touchScroller = scroller;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// flingOffset is reset because the fling starts at y 0 and each animation step is measured
		// from it. The velocity is negated so that an upward fling gives positive travel.
		touchScroller.flingOffset = 0;
        touchScroller.scroller.fling(0, touchScroller.flingOffset, 0, (int)(-velocityY), 0, 0, 0x80000001, 0x7fffffff);
        TouchScroller.startScrollMessages(touchScroller);
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }
}
