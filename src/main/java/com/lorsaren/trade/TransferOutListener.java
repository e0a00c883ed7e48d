/*
 * Requests a transfer with code "02" for the bank at the bank spinner's selected position, or
 * shows an alert when the screen has no bank info.
 */
package com.lorsaren.trade;

import android.view.View;

import com.search.AlertHelper;

final class TransferOutListener implements View.OnClickListener {
	private JTradeTransferring transferring;

	TransferOutListener(JTradeTransferring transferring) {
		this.transferring = transferring;
	}

	@Override
	public final void onClick(View v) {
		if (this.transferring.hasBankInfo) {
			this.transferring.transfer("02", this.transferring.bankSpinner.getSelectedItemPosition());
		} else {
			AlertHelper.show(this.transferring,"当前没有银行信息,请跟开户期货公司联系！");
		}
	}
}
