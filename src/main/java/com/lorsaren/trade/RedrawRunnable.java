/*
 * Runs info.invalidate() each time it is posted; whoever posts it picks the thread.
 */
package com.lorsaren.trade;

/** 在界面线程重画交易表格 */
final class RedrawRunnable implements Runnable {
	private JTradeTableInfo info;

	RedrawRunnable(JTradeTableInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		info.invalidate();
	}
}
