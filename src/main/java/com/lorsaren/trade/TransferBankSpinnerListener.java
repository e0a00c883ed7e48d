/*
 * Copies each selected position onto the transfer screen's bank spinner, whichever adapter view
 * reported it. When nothing is selected the handler does nothing and leaves the spinner as it was.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class TransferBankSpinnerListener implements AdapterView.OnItemSelectedListener {
	private JTradeTransferring transferring;
	
	TransferBankSpinnerListener(JTradeTransferring transferring) {
		this.transferring = transferring;
	}

	@Override
	public final void onItemSelected(AdapterView< ? > parent,
			View view, int position, long id) {
		this.transferring.bankSpinner.setSelection(position);
	}

	@Override
	public final void onNothingSelected(AdapterView< ? > parent) {
	}
}
