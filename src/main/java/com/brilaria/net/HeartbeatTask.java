/*
 * Timer task that cancels its connection's heartbeat timer before asking the controller to check
 * the connection, so a repeating schedule fires only once.
 */
package com.brilaria.net;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
	private TradeConnection owner;

	HeartbeatTask(TradeConnection connection) {
		owner = connection;
	}

	@Override
	public final void run() {
		owner.cancelHeartbeat();
		owner.controller.checkConnection();
	}
}
