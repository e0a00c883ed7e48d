/*
 * TimerTask that, each time it runs on the Timer's thread, acts only while the controller's
 * dragged flag is set. It then requests a refresh and attention and refreshes the quote view, in
 * that order. Nothing here moves this work onto the UI thread.
 */
package com.lorsaren.market.update;

import java.util.TimerTask;

/////////////////////////////////////////////////////////////////////////////
/**刷新定时任务
 */
final class RefreshTimerTask extends TimerTask
{
	/**所属控制器**/
	private QuoteGridController owner;
	
	RefreshTimerTask(QuoteGridController controller)
	{
		this.owner = controller;
	}

	@Override
	public final void run()
	{
		if(owner.dragged) 
		{
			owner.requestRefresh();
			owner.requestAttention();
			owner.quoteView.refresh();
		}
	}
}
/////////////////////////////////////////////////////////////////////////////
