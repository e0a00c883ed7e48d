/*
 * Click handler that clears stored warnings, resets the dialog to page 0, drops its pages and item
 * list, reloads them with refreshWarnings, then hints that there are no new warnings.
 */
package com.lorsaren.market;

import android.view.View;

final class ClearWarningsListener implements View.OnClickListener
{
	ClearWarningsListener(JQuoteMessageDialog dialog)
	{
		this.dialog = dialog;
	}
	private JQuoteMessageDialog dialog;
	
	@Override
	public final void onClick(View arg0)
	{
		JQuoteMessageDialog.clearWarnings();
		dialog.currentIndex = 0;
		dialog.pageView.scrollToPage(dialog.currentIndex);
		dialog.pageView.removeAllViews();
		dialog.messageItems.clear();
		dialog.refreshWarnings();
		dialog.showHint("当前没有新预警");
	}

}
