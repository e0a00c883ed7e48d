package com.app.network;

import java.util.TimerTask;

/**
 * Timer callback that runs the config's report() each time it fires.
 */
final class ReportTask extends TimerTask {

	private AppConfig owner;

	ReportTask(AppConfig agent) {
		owner = agent;
	}

	@Override
	public final void run() {
		owner.report();
	}
}
