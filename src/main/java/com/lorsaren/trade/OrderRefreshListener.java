/*
 * Debounces the order refresh: a click acts only while clickEnabled is true, clears it, marks a
 * type 1 refresh pending and requests it.
 */
package com.lorsaren.trade;

import android.view.View;

/** 点击后暂时禁止再次触发，延时1秒执行后续任务 */
final class OrderRefreshListener implements View.OnClickListener {
	final JTradeOrder order;
	
	OrderRefreshListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View v) {
		if(order.clickEnabled) {
			order.clickEnabled = false;
			order.sellPriceView.setFocusable(false);
			order.buyPriceView.setFocusable(false);
			order.refreshDone = false;
			order.refreshType = 1;
			order.requestRefresh();
			
			// OrderEnableRunnable sets clickEnabled again after 1000 ms, and until then further
			// clicks are ignored.
			order.buyPriceView.postDelayed(new OrderEnableRunnable(this), 1000);
		}
	}
}
