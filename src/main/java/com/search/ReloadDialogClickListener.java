/*
 * On a dialog click, calls reload on JMarketView.instance, which must already be set.
 */
package com.search;

import android.content.DialogInterface;

import com.lorsaren.market.JMarketView;

final class ReloadDialogClickListener
implements android.content.DialogInterface.OnClickListener
{
	
	public final void onClick(DialogInterface dialog, int which) {
		JMarketView.instance.reload();
	}

}
