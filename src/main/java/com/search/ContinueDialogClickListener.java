package com.search;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class ContinueDialogClickListener
implements android.content.DialogInterface.OnClickListener
{
	
	public final void onClick(DialogInterface dialog, int which) {
		JMarketView.instance.resumeRequested = true;
		// The timer is reset before any restart of the refresh task.
		JMarketView.instance.controller.timer.reset();
		// Starts the task only when the panel is not paused and the task is not already running,
		// so it is never started twice.
		if (JMarketView.instance.marketPanel.paused==false && JMarketView.instance.marketPanel.refreshTask.running==false) {
			JMarketView.instance.marketPanel.refreshTask.start();
		}
		// Cleared last, after the timer and the task have been handled.
		JMarketView.instance.controller.dialogShown = false;
	}
}
