/*
 * Dismisses the dialog given to its constructor on each click of the view it is attached to.
 */
package com.lorsaren.trade;

import android.app.Dialog;
import android.view.View;

/** 对话框“取消”按钮触发事件 */
final class DismissDialogListener implements View.OnClickListener {
	private Dialog dialog;

	DismissDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
