/*
 * On a click it shows an alert through UiDispatcher and clears the cache held by NewsManager;
 * which view was clicked does not matter.
 */
package com.lorsaren.market;

import android.view.View;

import com.app.network.NewsManager;
import com.lorsaren.UiDispatcher;

final class NewsTitleRefreshListener
		      implements View.OnClickListener{
		    
		    private JQuoteNewsTitle title;
		    
		    NewsTitleRefreshListener(final JQuoteNewsTitle v){
		        title = v;
		    }
		    
		    @Override
		    public final void onClick(View v)
		    {
		    	UiDispatcher.showAlert("已刷新");
		    	NewsManager.clearCache();
		    }	
		};
