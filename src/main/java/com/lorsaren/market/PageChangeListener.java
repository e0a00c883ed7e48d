/*
 * Scroll-end listener for the message pager. Past the last page it snaps back and alerts;
 * otherwise it records the page in currentIndex and decides which of the prev and next buttons
 * show.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.ScrollEndListener;
import com.lorsaren.UiDispatcher;

final class PageChangeListener
  implements ScrollEndListener
{
  private JQuoteMessageDialog dialog;

	PageChangeListener(JQuoteMessageDialog dialog)
	{ 
		this.dialog = dialog; 
	}

	@Override
	public final void onScrollEnd(int index)
	{
		// Past the last child, the pager returns to it and an alert says there are no messages,
		// only one message, or that this is the last one, according to messageCount.
		if (dialog.pageView.getCurrentPage() > dialog.pageView.getChildCount() - 1) {
			dialog.pageView.scrollToPage(dialog.pageView.getChildCount() - 1);
			String msg = dialog.messageCount == 1 ? "只有一条信息！" : "已是最后一条信息！";
			if (dialog.messageCount == 0) {
				msg = "当前没有消息！";
			}
			UiDispatcher.showAlert(msg);
		} else {
			dialog.currentIndex = index; 
			dialog.prevButton.setVisibility(View.VISIBLE);
			dialog.nextButton.setVisibility(View.VISIBLE); 
			if (dialog.currentIndex == 0) 
			{ 
				dialog.prevButton.setVisibility(View.INVISIBLE); 
			} 
			else if (dialog.currentIndex == dialog.pageView.getChildCount() - 1)
			{
				dialog.nextButton.setVisibility(View.INVISIBLE);
			}
			// With zero or one message both buttons stay hidden, overriding the choices made
			// above.
			if ((dialog.messageCount == 0) || (dialog.messageCount == 1)) 
			{
				dialog.prevButton.setVisibility(View.INVISIBLE);
				dialog.nextButton.setVisibility(View.INVISIBLE);
			}
		}
	}
}
