/*
 * Handler that passes each message's arg1 to the dialog's updateMessages, on the thread that the
 * handler runs on.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler
{
	private JQuoteMessageDialog dialog;
	
	DialogHandler(JQuoteMessageDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		dialog.updateMessages(msg.arg1);
	}
}
