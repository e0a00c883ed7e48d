/*
 * Checks the change-password form when its confirm button is pressed. An empty old or new
 * password, or a confirmation that differs from the new one, raises an alert and leaves the dialog
 * open. Otherwise both passwords go to the controller's changePassword and the dialog is
 * dismissed.
 */
package com.lorsaren.trade;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.brilaria.net.TradeController;
import com.lorsaren.UiDispatcher;

/** 修改交易密码“确定”按钮触发事件 */
final class ChangePwdConfirmListener implements View.OnClickListener {
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private TradeController controller;
	private Dialog dialog;

	ChangePwdConfirmListener(EditText oldPassword, EditText newPassword, EditText confirmPassword, TradeController controller, Dialog dialog) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.confirmPassword = confirmPassword;
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String old = oldPassword.getText().toString();
		String pw = newPassword.getText().toString();
		if (old.equals("") || pw.equals("")) {
			UiDispatcher.showAlert("密码不能为空！");
		} else if (!pw.equals(confirmPassword.getText().toString())) {
			UiDispatcher.showAlert("两次输入的新密码不一致！");
		} else {
			controller.changePassword(old, pw);
			dialog.dismiss();
		}
	}
}
