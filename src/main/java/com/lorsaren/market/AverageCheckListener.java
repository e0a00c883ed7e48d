/*
 * Forwards check changes from the moving-average setup checkboxes to JQuoteKLineAverage, passing
 * the checkbox's view id so the static applyCheck can tell which box changed.
 */
package com.lorsaren.market;

import android.widget.CompoundButton;

/**
 * 
 *	K线-设置-均线-选中多选框事件
 *
 */
 final class AverageCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	 private JQuoteKLineAverage average;


	 AverageCheckListener(JQuoteKLineAverage average) {
         this.average = average;
     }

     @Override
     public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
     	JQuoteKLineAverage.applyCheck(average, isChecked, buttonView.getId());
     }

}
