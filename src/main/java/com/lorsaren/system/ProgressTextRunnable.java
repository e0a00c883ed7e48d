/*
 * Sets a fixed text on a TextView when run. The worker thread posts it to the UI thread to change
 * the view.
 */
package com.lorsaren.system;

import android.widget.TextView;

final class ProgressTextRunnable implements Runnable {
	private TextView view;
	private String text;

	ProgressTextRunnable(TextView view, String text) {
		this.view = view;
		this.text = text;
	}

	public final void run() {
		this.view.setText(this.text);
	}
}
