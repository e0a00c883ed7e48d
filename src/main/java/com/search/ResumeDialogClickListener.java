package com.search;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class ResumeDialogClickListener
implements android.content.DialogInterface.OnClickListener
{
	
	/**
	 * Sets the resume flag, then starts the quote link without checking whether it is already
	 * running.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		JMarketView.instance.resumeRequested = true;
		JMarketView.instance.marketClient.quoteConnection.start();
	}
}
