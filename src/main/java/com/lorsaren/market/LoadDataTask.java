/*
 * Background task that only waits two seconds off the UI thread and returns null. onPostExecute
 * then shows status 81 through UiDispatcher. If the wait is interrupted, the stack trace is
 * printed and null is still returned.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

import com.lorsaren.UiDispatcher;

final class LoadDataTask extends AsyncTask {

	private JMarketView view;

	LoadDataTask(JMarketView view) {
		this.view = view;
	}

	private static String[] waitBeforeLoad() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return waitBeforeLoad();
	}

	@Override
	protected final void onPostExecute(Object result) {
		UiDispatcher.showStatus(81);
	}
}
