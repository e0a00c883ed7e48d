/*
 * Confirm-button handler that saves the no-prompt choice when its box is checked, raises the
 * global confirm flag, then confirms the dialog.
 */
package com.lorsaren.trade;

import android.view.View;

import com.search.AppConfig;

/**警告框“确定”按钮触发事件*/
final class DialogConfirmListener implements View.OnClickListener {
	private JDialog dialog;
	
	DialogConfirmListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		if(this.dialog.noPromptCheck.isChecked()) {
			this.dialog.saveNoPrompt();
		}
		// The flag is set before confirm() runs, so anything confirm() reads already finds the
		// value 1.
		AppConfig.confirmFlag = 1;
		this.dialog.confirm();
	}
}
