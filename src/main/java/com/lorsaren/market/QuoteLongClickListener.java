package com.lorsaren.market;

import android.view.View;

/**
 * 
 * 长按事件
 *
 */
final class QuoteLongClickListener implements View.OnLongClickListener {
	
	 private JMarketView marketView;
	 
     QuoteLongClickListener(JMarketView marketView) {
         this.marketView = marketView;
     }

     @Override
     public final boolean onLongClick(View v) {
         // The chart controller's result becomes the consumed flag of the long click.
         return marketView.chart.handleLongClick();
     }

}
