/*
 * Click handler that cancels the JDialog it was built with whenever its cancel button is pressed.
 */
package com.lorsaren.trade;

import android.view.View;

/**警告框“取消”按钮触发事件*/
final class DialogCancelListener implements View.OnClickListener {
	private JDialog dialog;
	
	DialogCancelListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.dialog.cancel();
	}
}
