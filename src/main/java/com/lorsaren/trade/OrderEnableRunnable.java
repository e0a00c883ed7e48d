package com.lorsaren.trade;

/** 激活委托面板触发的定时任务 */
final class OrderEnableRunnable implements Runnable {
	private OrderRetryEnableListener panel;
	
	OrderEnableRunnable(OrderRetryEnableListener panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		// Sets clickEnabled back to true so the order panel accepts clicks again.
		this.panel.order.clickEnabled = true;
	}
}
