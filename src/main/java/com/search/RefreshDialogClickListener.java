package com.search;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class RefreshDialogClickListener
implements android.content.DialogInterface.OnClickListener
{
	
	/**
	 * Every button reloads the market view; JMarketView.instance must be non-null.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		JMarketView.instance.reload();
	}

}
