/*
 * Waits one second on a background thread, then shows status 87 through UiDispatcher on the UI
 * thread.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

import com.lorsaren.UiDispatcher;

final class DelayTask extends AsyncTask {
	private JQuoteMC owner;

	DelayTask(JQuoteMC owner) {
		this.owner = owner;
	}

	private static String[] delay() {
		try {
			// An interrupt only ends the wait early; the status is still shown.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return delay();
	}

	@Override
	protected final void onPostExecute(Object result) {
		UiDispatcher.showStatus(87);
	}
}
