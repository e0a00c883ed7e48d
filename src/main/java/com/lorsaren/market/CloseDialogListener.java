/*
 * Click handler that closes the message dialog by calling its onKeyDown as a back-key press with a
 * null event.
 */
package com.lorsaren.market;

import android.view.KeyEvent;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener
{
	private JQuoteMessageDialog dialog;
	
	CloseDialogListener(JQuoteMessageDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0)
	{
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
