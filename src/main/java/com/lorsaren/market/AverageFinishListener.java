/*
 * Ends the moving-average setup screen on click by calling finish on the held JQuoteKLineAverage.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 
 * K线-设置-均线-完成事件
 *
 */
final class AverageFinishListener implements View.OnClickListener {
	
	private JQuoteKLineAverage average;
	
	AverageFinishListener(JQuoteKLineAverage average) {
		this.average = average;
	}
	@Override
	public final void onClick(View view) {
		average.finish();
	}

}
