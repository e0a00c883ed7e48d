/*
 * Copies each selected position onto the transfer screen's currency spinner, whichever adapter
 * view reported it. When nothing is selected the handler does nothing and leaves the spinner as it
 * was.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class TransferCurrencySpinnerListener implements AdapterView.OnItemSelectedListener {
	private JTradeTransferring transferring;

	TransferCurrencySpinnerListener(JTradeTransferring transferring) {
		this.transferring = transferring;
	}

	@Override
	public final void onItemSelected(AdapterView< ? > parent,
			View v, int position, long id) {
		this.transferring.currencySpinner.setSelection(position);
	}

	@Override
	public final void onNothingSelected(AdapterView< ? > parent) {
	}
}
