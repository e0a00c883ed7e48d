/*
 * Starts a bank query only when the transfer screen has bank info; otherwise it shows an alert
 * asking the user to contact their futures company.
 */
package com.lorsaren.trade;

import android.view.View;

import com.search.AlertHelper;

final class TransferBankQueryListener implements View.OnClickListener {
	private JTradeTransferring transferring;

	TransferBankQueryListener(JTradeTransferring transferring) {
		this.transferring = transferring;
	}

	@Override
	public final void onClick(View arg0) {
		if (this.transferring.hasBankInfo) {
			this.transferring.queryBank();
		} else {
			AlertHelper.show(this.transferring,"当前没有银行信息,请跟开户期货公司联系！");
		}
	}
}
