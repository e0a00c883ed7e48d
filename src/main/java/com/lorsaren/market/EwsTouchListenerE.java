package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class EwsTouchListenerE implements View.OnTouchListener
{
    
	private JQuoteEWS owner;
	
    EwsTouchListenerE(JQuoteEWS o){
    	this.owner = o;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch checks secondOption; returning false lets the view still handle the event.
		owner.secondOption.setChecked(true);
        return false;
	}

}
