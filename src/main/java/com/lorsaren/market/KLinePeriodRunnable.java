/*
 * Runnable that logs and then applies RunState.kLinePeriod to the market view's chart, reading the
 * period when run rather than when created.
 */
package com.lorsaren.market;

import android.util.Log;

import com.app.network.RunState;

final class KLinePeriodRunnable implements Runnable {

	private JMarketView marketView;
	
	KLinePeriodRunnable(JMarketView marketView) {
		this.marketView = marketView;
	}
	
	@Override
	public final void run() {
		Log.d("JMarketView", "设置K线周期返回-横屏-K线-onResume()-进入K线。");
        marketView.chart.setPeriod(RunState.kLinePeriod);
	}

}
