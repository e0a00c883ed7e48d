/*
 * Resets the moving-average setup values on click by handing the held JQuoteKLineAverage to its
 * static resetValues method.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 
 * K线-设置-均线-重置事件
 *
 */
final class AverageResetListener implements View.OnClickListener {
	
	private JQuoteKLineAverage average;

	
	AverageResetListener(JQuoteKLineAverage average) {
		this.average = average;
	}
	@Override
	public final void onClick(View view) {
		JQuoteKLineAverage.resetValues(average);
	}

}
