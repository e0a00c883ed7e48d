package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class FallInputTouchListener implements View.OnTouchListener
{
    
	private JQuoteEWS owner;
	
    FallInputTouchListener(JQuoteEWS o){
    	this.owner = o;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch checks fallOption; returning false lets the view still handle the event.
		owner.fallOption.setChecked(true);
        return false;
	}

}
