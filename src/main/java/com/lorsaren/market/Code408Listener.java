package com.lorsaren.market;

import android.view.View;

// 发送请求408
final class Code408Listener implements View.OnClickListener {
	
	private JMarketView marketView;

	Code408Listener(JMarketView marketView) {
		this.marketView = marketView;
	}
	
	@Override
	public final void onClick(View v) {
		// Passes the market view itself along with request code 408.
		marketView.trader.sendRequest(marketView, 408);
	}

}
