package com.app.network;

import java.util.TimerTask;

/**
 * Timer callback that sends the quote keep-alive (QuoteHost.report) each time it fires.
 */
final class ReportTask extends TimerTask {

	private QuoteHost owner;

	ReportTask(QuoteHost agent) {
		owner = agent;
	}

	@Override
	public final void run() {
		owner.report();
	}
}
