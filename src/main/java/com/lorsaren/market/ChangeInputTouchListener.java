package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class ChangeInputTouchListener implements View.OnTouchListener
{
    
	private JQuoteEWS owner;
	
	ChangeInputTouchListener(JQuoteEWS o){
    	this.owner = o;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch checks changeOption; returning false lets the event continue.
		owner.changeOption.setChecked(true);
        return false;
	}

}
