/*
 * Computes swipe information for a SwipeLinearLayout and fills in a missing down event before
 * delegating to GestureDispatcher.
 */
package com.lorsaren.widget;

import android.view.MotionEvent;

final class SwipeLayoutListener extends com.lorsaren.market.update.GestureDispatcher {
    private SwipeLinearLayout layout;
    
    SwipeLayoutListener(SwipeLinearLayout layout) {
        this(layout, (byte) 0);
    }
    
    private SwipeLayoutListener(SwipeLinearLayout layout, byte b) {
        this.layout = layout;
    }
    
    @Override
    protected final com.lorsaren.market.update.GestureResult computeSwipeInfo(MotionEvent motionEvent1, MotionEvent motionEvent2) {
        boolean synthesized;
        
        // without a down event, build one from the layout's stored touch position
        if (motionEvent1 == null) {
            // Action 0 is ACTION_DOWN, placed at the layout's stored downX and downY with a down
            // time 100 ms before now.
            motionEvent1 = MotionEvent.obtain(System.currentTimeMillis() - 100L, 100L, 0, layout.downX, layout.downY, 0);
            synthesized = true;
        } else {
            synthesized = false;
        }
        com.lorsaren.market.update.GestureResult swipe = super.computeSwipeInfo(motionEvent1, motionEvent2);
        if (synthesized) {
            // Only the synthesized event is recycled, and only after the superclass is done with
            // it. A caller's event is left alone.
            motionEvent1.recycle();
        }
        return swipe;
    }
}
