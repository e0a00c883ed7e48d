/*
 * Dialog button click listener whose onClick takes no action for any button, whatever the which
 * value.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	
	private JMarketView marketView;

	EmptyDialogClickListener(JMarketView marketView) {
		this.marketView = marketView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 不做任何处理
	}

}
