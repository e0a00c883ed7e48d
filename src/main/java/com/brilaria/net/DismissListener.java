/*
 * Dialog button listener that keeps a TradeController and takes no action when any button is
 * clicked.
 */
package com.brilaria.net;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	private TradeController owner;

	DismissListener(TradeController controller) {
		owner = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
