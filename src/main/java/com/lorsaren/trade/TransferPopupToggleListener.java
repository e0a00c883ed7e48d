/*
 * Toggles the transfer screen's menu popup. It first rebuilds the menu and refreshes its adapter,
 * then dismisses the popup if it is showing. Otherwise it shows the popup at the bottom-left of
 * the ViewFlipper01 view, raised by the bottom bar height. When there is no popup, only the menu
 * refresh happens.
 */
package com.lorsaren.trade;

import android.view.Gravity;
import android.view.View;

import com.lorsaren.AppSettings;
import com.lorsaren.haitongqihuo.R;

final class TransferPopupToggleListener implements View.OnClickListener {
	private JTradeTransferring transferring;

	TransferPopupToggleListener(JTradeTransferring transferring) {
		this.transferring = transferring;
	}

	@Override
	public final void onClick(View v) {
		this.transferring.refreshMenu();
		this.transferring.menuAdapter.notifyDataSetChanged();
		if (this.transferring.menuPopup != null) {
			if (this.transferring.menuPopup.isShowing()) {
				this.transferring.menuPopup.dismiss();
			} else {
				this.transferring.menuPopup.showAtLocation(
						(View) this.transferring.findViewById(R.id.ViewFlipper01), Gravity.BOTTOM | Gravity.LEFT, 0,
						AppSettings.bottomBarHeight);
			}
		}
	}
}
