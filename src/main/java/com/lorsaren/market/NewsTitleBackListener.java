/*
 * Back button for the news title screen: it steps back in newsView and finishes the screen only
 * when newsView.goBack() returns false.
 */
package com.lorsaren.market;

import android.view.View;

final class NewsTitleBackListener
		    	implements View.OnClickListener{
		    
		    private JQuoteNewsTitle title;
		    
		    NewsTitleBackListener(final JQuoteNewsTitle v){
		        title = v;
		    }
		    @Override
		    public final void onClick(View v){
		    	if(!title.newsView.goBack())
		    		title.finish();
		    }
		}
