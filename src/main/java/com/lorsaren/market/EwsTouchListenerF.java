package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class EwsTouchListenerF implements View.OnTouchListener
{
    
	private JQuoteEWS owner;
	
	EwsTouchListenerF(JQuoteEWS o){
    	this.owner = o;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch checks thirdOption; returning false lets the event continue.
		owner.thirdOption.setChecked(true);
        return false;
	}

}
