/*
 * Timer callback that hands each firing to ShortPushClient.onTimeout on the timer's thread.
 */
package com.app.network;

import java.util.TimerTask;

final class ShortPushTimeoutTask extends TimerTask {

	private ShortPushClient owner;

	ShortPushTimeoutTask(ShortPushClient agent) {
		owner = agent;
	}

	@Override
	public final void run() {
		owner.onTimeout();
	}
}
