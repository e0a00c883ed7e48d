package com.app.network;

import java.util.TimerTask;

/**
 * 心跳Task
 */
final class HeartbeatTask extends TimerTask {
	/**
	 * 所属的TrendSyncer
	 */
	private TrendSyncer ms;

	/**
	 * 构造函数
	 * 
	 * @param syncer
	 *            - 所属的TrendSyncer
	 */
	HeartbeatTask(TrendSyncer syncer) {
		ms = syncer;
	}

	public final void run() {
		// Pads the trend only when connectState is exactly 33792. In any other state the tick does nothing.
		if (ms.owner.connectState == 33792) {
			ms.refresh();
		}
	}
}
