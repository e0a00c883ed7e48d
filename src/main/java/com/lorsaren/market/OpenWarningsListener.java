/*
 * Opens an information screen on click by passing the market view and request code 425 to the
 * chart's openInfoScreen.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 
 * 发送请求425
 *
 */
final class OpenWarningsListener implements View.OnClickListener {
	
	private JMarketView marketView;
	
	OpenWarningsListener(JMarketView marketView) {
		this.marketView = marketView;
	}
	
	@Override
	public final void onClick(View v) {
		marketView.chart.openInfoScreen(marketView, 425);
	}

}
