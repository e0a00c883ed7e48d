/*
 * Confirm-button handler for the message dialog. With the message radio checked it forwards the
 * current message's title and text to the JQuoteMC screen; otherwise it opens the JQuoteEWS view.
 * In both cases it then closes the dialog through a back-key press.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.game.packet.MessageItem;

final class ConfirmListener implements View.OnClickListener
{
	private JQuoteMessageDialog dialog;

	ConfirmListener(JQuoteMessageDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0)
	{
		if (dialog.messageRadio.isChecked())
		{
			// The title is taken from messages only when currentIndex is inside that list;
			// otherwise the earlier dialog.title is kept.
			if ((dialog.messages.size() > 0) && (dialog.messages.size() > dialog.currentIndex))
			{
				dialog.title = ((MessageItem) dialog.messages.get(dialog.currentIndex)).typeName;
			}
			String contentStr = "";
			if (dialog.messageItems.size() > 0)
			{
				contentStr = ((String[]) dialog.messageItems.get(dialog.currentIndex))[2];
			}
			// If a JQuoteMC instance already exists, a broadcast carries the message and
			// resumePending is set; otherwise the activity is opened through
			// openActivityWithMessage.
			if (JQuoteMC.instance != null)
			{
				Intent intent = new Intent(
						dialog.getPackageName() + ".action.RESUME_CURRENTVIEW");
				intent.putExtra("msg", "Msg");
				intent.putExtra("title", dialog.title);
				intent.putExtra("context", contentStr);
				dialog.sendBroadcast(intent);
				JQuoteMC.instance.resumePending = true;
			}
			else
			{
				dialog.titleReceiver.setTitle(dialog.title);
				dialog.openActivityWithMessage(JQuoteMC.class, dialog.title, contentStr, 424);
			}
		}
		else
		{
			if (JQuoteEWS.instance != null)
			{
				JQuoteEWS.instance.pendingViewId = 598;
			}
			Intent intent = new Intent(
					dialog.getPackageName() + ".action.RESUME_CURRENTVIEW");
			intent.putExtra("msg", "");
			dialog.sendBroadcast(intent);
			try
			{
				// Waits half a second after the broadcast before JQuoteEWS is opened.
				Thread.sleep(500L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			dialog.openActivityWithMessage(JQuoteEWS.class, "", "", 2);
		}
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
