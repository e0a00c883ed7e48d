package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class EwsTouchListenerD implements View.OnTouchListener
{
    
	private JQuoteEWS owner;
	
	EwsTouchListenerD(JQuoteEWS o){
    	this.owner = o;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch checks firstOption; returning false lets the event continue.
		owner.firstOption.setChecked(true);
        return false;
	}

}
