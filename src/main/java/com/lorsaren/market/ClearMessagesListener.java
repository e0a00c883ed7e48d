/*
 * Click handler that clears stored messages, puts the dialog back on page 0, empties its pager and
 * item list, rebuilds them with refreshMessages, then shows a hint that there are no new messages.
 */
package com.lorsaren.market;

import android.view.View;

final class ClearMessagesListener implements View.OnClickListener
{
	private JQuoteMessageDialog dialog;
	ClearMessagesListener(JQuoteMessageDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0)
	{
		JQuoteMessageDialog.clearMessages();
		dialog.currentIndex = 0;
		dialog.pageView.scrollToPage(dialog.currentIndex);
		dialog.pageView.removeAllViews();
		dialog.messageItems.clear();
		dialog.refreshMessages();
		dialog.showHint("当前没有新消息");
	}
}
