/*
 * Opens an information screen on click by passing the market view and request code 408 to the
 * chart's openInfoScreen.
 */
package com.lorsaren.market;

import android.view.View;

// 发送请求408
final class OpenF10Listener implements View.OnClickListener {
	
	private JMarketView marketView;

	OpenF10Listener(JMarketView marketView) {
		this.marketView = marketView;
	}
	
	@Override
	public final void onClick(View v) {
		marketView.chart.openInfoScreen(marketView, 408);
	}

}
