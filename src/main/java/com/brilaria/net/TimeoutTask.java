/*
 * Timer task run when a connection's timeout elapses: it runs the connection's all-servers-failed
 * handling, then writes an info log entry.
 */
package com.brilaria.net;

import com.quadavex.LogManager;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	private TradeConnection owner;

	TimeoutTask(TradeConnection connection) {
		owner = connection;
	}
	
	@Override
	public final void run() {
		owner.onAllFailed();
		LogManager.writeLog(LogManager.LOG_INFO, "allnoconnection来自JOverTime您当前已超时",
				null);
	}
}
