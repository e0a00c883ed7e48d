package com.app.network;

import java.util.TimerTask;

/**
 * 心跳Task
 */
final class TrendRefreshTask extends TimerTask {
	/**
	 * 所属的TrendSyncer
	 */
	private TrendSyncer syncer;

	/**
	 * 构造函数
	 * 
	 * @param syncer
	 *            - 所属的TrendSyncer
	 */
	TrendRefreshTask(TrendSyncer syncer) {
		this.syncer = syncer;
	}

	public final void run() {
		// Pads the trend only when connectState is exactly SESSION_UP. In any other state the tick does nothing.
		if (syncer.owner.connectState == QuoteHost.SESSION_UP) {
			syncer.refresh();
		}
	}
}
