/*
 * Runs one frame of the TouchScroller's fling per message. It advances the scroller, reports the
 * change in y since the last frame to the listener, and sends the same message again until the
 * scroller finishes. Message 0 ends with finishScroll, any other with notifyStop.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class ScrollAnimationHandler extends Handler {

	private TouchScroller touchScroller;
	
	ScrollAnimationHandler(TouchScroller scroller){
		touchScroller = scroller;
	}

    @Override
    public final void handleMessage(Message msg) {
    	touchScroller.scroller.computeScrollOffset();
        int x = touchScroller.scroller.getCurrY();
        // k is the previous offset minus the new one: y 100 after 60 gives -40.
        int k = touchScroller.flingOffset - x;
        touchScroller.flingOffset = x;
        if(k != 0)
        	touchScroller.listener.onScrolled(k);
        // On reaching the final y the scroller is forced finished, so the loop ends at this frame.
        if(Math.abs(x - touchScroller.scroller.getFinalY()) <= 0)
        {
            touchScroller.scroller.getFinalY();
            touchScroller.scroller.forceFinished(true);
        }
        if(!touchScroller.scroller.isFinished())
        {
        	touchScroller.handler.sendEmptyMessage(msg.what);
        } else
        {
            if(msg.what == 0)
            	touchScroller.finishScroll();
            else
            	touchScroller.notifyStop();
        }
    }

}
