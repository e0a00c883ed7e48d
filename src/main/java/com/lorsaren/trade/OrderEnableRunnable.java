/*
 * Delayed task that turns clicks on the order panel back on for the listener that posted it.
 */
package com.lorsaren.trade;

/** 激活委托面板触发的定时任务 */
final class OrderEnableRunnable implements Runnable {
	private OrderRefreshListener listener;
	
	OrderEnableRunnable(OrderRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.order.clickEnabled = true;
	}
}
