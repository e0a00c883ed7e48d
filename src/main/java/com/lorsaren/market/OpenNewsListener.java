/*
 * Opens an information screen on click by passing the market view and request code 421 to the
 * chart's openInfoScreen.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 
 * 发送请求421
 *
 */
final class OpenNewsListener implements View.OnClickListener {
	
	private JMarketView marketView;

	OpenNewsListener(JMarketView marketView) {
		this.marketView = marketView;
	}
	
	@Override
	public final void onClick(View v) {
		marketView.chart.openInfoScreen(marketView, 421);
	}

}
