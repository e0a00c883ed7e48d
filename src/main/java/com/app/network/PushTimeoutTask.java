/*
 * When fired, this TimerTask calls refresh and then onAllFailed on its PushClient.
 */
package com.app.network;

import java.util.TimerTask;

final class PushTimeoutTask extends TimerTask {
	private PushClient owner;

	PushTimeoutTask(PushClient client) {
		this.owner = client;
	}

	@Override
	public final void run() {
		owner.refresh();
		owner.onAllFailed();
	}
}
