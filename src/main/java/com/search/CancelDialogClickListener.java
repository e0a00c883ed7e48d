package com.search;

import android.content.DialogInterface;

import com.lorsaren.UiDispatcher;
import com.lorsaren.market.JMarketView;

final class CancelDialogClickListener
implements android.content.DialogInterface.OnClickListener
{
	
	/**
	 * Reports status 34849, then clears the dialogShown flag; JMarketView.instance
	 * must be non-null.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		UiDispatcher.showStatus(34849);
		JMarketView.instance.dialogShown = false;
	}
}
