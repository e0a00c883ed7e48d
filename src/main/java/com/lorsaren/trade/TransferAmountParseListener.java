/*
 * Rewrites the transfer amount field through JTradeTransferring.parseAmount on click, turning an
 * empty field into "0" first so parseAmount never receives an empty string.
 */
package com.lorsaren.trade;

import android.view.View;

final class TransferAmountParseListener implements View.OnClickListener {
	private JTradeTransferring transferring;

	TransferAmountParseListener(JTradeTransferring transferring) {
		this.transferring = transferring;
	}

	@Override
	public final void onClick(View v) {
		String text = this.transferring.amountEdit.getText().toString();
		if (text.equals("")) {
			text = "0";
		}
		text = JTradeTransferring.parseAmount(text);
		this.transferring.amountEdit.setText(text);
	}
}
