/*
 * Touch listener that hands every event to the dialog's gesture detector and reports the event as
 * consumed exactly when the detector does.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class DialogTouchListener implements View.OnTouchListener
{
	private JQuoteMessageDialog dialog;
	
	DialogTouchListener(JQuoteMessageDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) {
		return dialog.gestureDetector.onTouchEvent(arg1);
	}
}
