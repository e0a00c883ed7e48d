/*
 * Shows status 86 through UiDispatcher, then opens the transfer screen's help view, in that order.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.UiDispatcher;

final class TransferHelpListener implements View.OnClickListener {
	private JTradeTransferring transferring;

	TransferHelpListener(JTradeTransferring transferring) {
		this.transferring = transferring;
	}

	@Override
	public final void onClick(View arg0) {
		UiDispatcher.showStatus(86);
		this.transferring.helpView.show();
	}
}
