/*
 * Rewrites the transfer amount field through JTradeTransferring.formatAmount on click, turning an
 * empty field into "0" first so formatAmount never receives an empty string.
 */
package com.lorsaren.trade;

import android.view.View;

final class TransferAmountFormatListener implements View.OnClickListener {
	private JTradeTransferring transferring;

	TransferAmountFormatListener(JTradeTransferring transferring) {
		this.transferring = transferring;
	}

	@Override
	public final void onClick(View v) {
		String text = this.transferring.amountEdit.getText().toString();
		if (text.equals("")) {
			text = "0";
		}
		text = JTradeTransferring.formatAmount(text);
		this.transferring.amountEdit.setText(text);
	}
}
