package com.lorsaren.market;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	private JQuoteMessageDialog dialog;
	
	public GestureListener(JQuoteMessageDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public boolean onDown(MotionEvent arg0)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		// A fling changes one page when it covers over 100 px horizontally at over 50 px/s.
		// Leftward goes forward; rightward goes back only above page 0.
		if ((paramMotionEvent1.getX() - paramMotionEvent2.getX() > 100.0F)
				&& (Math.abs(paramFloat1) > 50.0F)) {
			dialog.currentIndex += 1;
			dialog.pageView.scrollToPage(dialog.currentIndex);
		} else if ((paramMotionEvent2.getX() - paramMotionEvent1.getX() > 100.0F)
				&& (Math.abs(paramFloat1) > 50.0F) && (dialog.currentIndex > 0)) {
			dialog.currentIndex -= 1;
			dialog.pageView.scrollToPage(dialog.currentIndex);
		}
		// Every fling is reported as handled, even one too short to change page.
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
