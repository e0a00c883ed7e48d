package com.app.network;

import android.os.AsyncTask;

import com.lorsaren.UiDispatcher;

final class ReconnectTask extends AsyncTask {
	private QuoteConnection connection;
	
	ReconnectTask(QuoteConnection aMain) {
		connection = aMain;
	}
	
	protected final Object doInBackground(Object params[]) {
		try {
			// Waits 1 s on a background thread before onPostExecute runs.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	protected final void onPostExecute(Object o) {
		// Only the bits under 0xff00 are compared. SESSION_UP is 0x8400, so any low byte matches.
		if ((connection.host.connectState & 0xff00) == QuoteHost.SESSION_UP) {
			UiDispatcher.showStatus(86);
			connection.host.reconnect(true);
		}
	}
}
