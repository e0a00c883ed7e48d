/*
 * Dialog button handler that ignores which button was pressed: it clears the controller's contract
 * query, then submits its current order between two status messages.
 */
package com.brilaria.net;

import android.content.DialogInterface;

import com.lorsaren.UiDispatcher;

final class OrderConfirmListener implements DialogInterface.OnClickListener {

	private TradeController owner;

	OrderConfirmListener(TradeController controller) {
		owner = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.clearContractQuery();
		UiDispatcher.showStatus(86);
		owner.submitCurrentOrder();
		UiDispatcher.showStatus(34835);
	}
}
