/*
 * A click listener that finishes the JQuoteF10 screen passed to it, whichever view was clicked.
 */
package com.lorsaren.market;

import android.view.View;

final class F10CloseListener
		    	implements View.OnClickListener{
		    
		    private JQuoteF10  f;
		    
		    F10CloseListener(final JQuoteF10 v){
		        this.f = v;
		    }
		    
		    @Override
		    public final void onClick(View v){
		    	f.finish();
		    }
		    
		};
