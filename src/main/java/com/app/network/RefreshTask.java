package com.app.network;

import java.util.TimerTask;

/**
 * Timer task for PushClient; refresh runs before the failure callback.
 */
final class RefreshTask extends TimerTask {
	private PushClient owner;

	RefreshTask(PushClient paramPushClient) {
		this.owner = paramPushClient;
	}

	@Override
	public final void run() {
		owner.refresh();
		owner.onAllFailed();
	}
}
