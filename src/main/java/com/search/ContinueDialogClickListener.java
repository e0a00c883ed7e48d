package com.search;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class ContinueDialogClickListener
implements android.content.DialogInterface.OnClickListener
{
	
	public final void onClick(DialogInterface dialog, int which) {
		JMarketView.instance.resumeRequested = true;
		// The quote link's idle check counts from now, before any restart of the link.
		JMarketView.instance.marketClient.quoteConnection.startHeartbeat();
		// Starts the link only when it is neither connected nor already running, so it is never
		// started twice.
		if (JMarketView.instance.marketClient.quoteConnected==false && JMarketView.instance.marketClient.quoteConnection.running==false) {
			JMarketView.instance.marketClient.quoteConnection.start();
		}
		// Cleared last, after the idle check and the link have been handled.
		JMarketView.instance.dialogShown = false;
	}
}
