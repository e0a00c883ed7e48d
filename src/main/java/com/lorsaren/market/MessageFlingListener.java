/*
 * Gesture listener that pages the message dialog on horizontal flings. Each fling moves
 * currentIndex by one and scrolls the pager to that page; other gestures do nothing or use the
 * defaults.
 */
package com.lorsaren.market;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class MessageFlingListener extends GestureDetector.SimpleOnGestureListener
{
	private JQuoteMessageDialog dialog;
	
	public MessageFlingListener(JQuoteMessageDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public boolean onDown(MotionEvent arg0)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent from,
			MotionEvent to, float velocityX, float velocityY)
	{
		// A fling counts when the finger travels more than 100 px and the horizontal speed is
		// above 50. Leftward moves to the next page and rightward to the previous one, never below
		// 0. For example, from x 300 to 150 at speed 80 moves forward one page.
		if ((from.getX() - to.getX() > 100.0F)
				&& (Math.abs(velocityX) > 50.0F)) {
			dialog.currentIndex += 1;
			dialog.pageView.scrollToPage(dialog.currentIndex);
		} else if ((to.getX() - from.getX() > 100.0F)
				&& (Math.abs(velocityX) > 50.0F) && (dialog.currentIndex > 0)) {
			dialog.currentIndex -= 1;
			dialog.pageView.scrollToPage(dialog.currentIndex);
		}
		// Returns true even when no page changed.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0)
	{ 
		;
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent1, 
			MotionEvent motionEvent2, float distanceX, float distanceY)
	{
		return super.onScroll(motionEvent1, motionEvent2, distanceX, distanceY);
	}

	@Override
	public void onShowPress(MotionEvent arg0)
	{
		super.onShowPress(arg0);
	} 

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0)
	{ 
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0)
	{ 
		return false;
	}
}
