package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class RiseInputTouchListener implements View.OnTouchListener
{
    
	private JQuoteEWS owner;
	
	RiseInputTouchListener(JQuoteEWS o){
    	this.owner = o;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch checks riseOption; returning false lets the event continue.
		owner.riseOption.setChecked(true);
        return false;
	}

}
