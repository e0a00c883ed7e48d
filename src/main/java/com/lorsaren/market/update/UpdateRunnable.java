/*
 * Runnable that redraws the owning controller's quote view each time it runs. It keeps no state
 * other than the controller.
 */
package com.lorsaren.market.update;

/////////////////////////////////////////////////////////////////////////////
/**报价表格刷新任务
 */
final class UpdateRunnable implements Runnable
{
	/**所属控制器**/
	private QuoteGridController owner;
	
	UpdateRunnable(QuoteGridController controller)
	{
		this.owner = controller;
	}

	@Override
	public final void run()
	{
		owner.quoteView.redraw();
	}
}
/////////////////////////////////////////////////////////////////////////////
