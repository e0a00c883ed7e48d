/*
 * Moves the market view to the next quote when the next button is clicked. Clicks that come within
 * 500 ms of the last one are ignored, and nothing happens when there is only one quote. The first
 * matching case picks the cursor: the time-share position, then the subscription position, then
 * the chart page. That cursor wraps to the start and is passed to requestQuote. A detail refresh
 * follows only when the view type's high byte is 0x84.
 */
package com.lorsaren.market;

import android.view.View;

/////////////////////////////////////////////////////////////////////////////
/**下一只
  */
final class NextClickListener implements View.OnClickListener
{
	/**市场视图**/
	private JMarketView marketView;
	
	NextClickListener(JMarketView view)
	{
		this.marketView = view;
	}
	
	@Override
	public final void onClick(View view)
	{
		long current = System.currentTimeMillis();
		// lastClickTime lives on the shared market view and PrevClickListener uses it too, so a
		// prev click followed by a next click within 500 ms is also dropped.
		if ((current - marketView.lastClickTime) < 500) return;
		marketView.lastClickTime = current;
		if (marketView.quoteCount == 1) return;

		if (marketView.timeShareMode)
		{/*分时指示条需要切向下一页*/
			marketView.quotePosition += 1;
			if (marketView.quotePosition>=marketView.quoteCount)
			{
				marketView.quotePosition = 0;
			}
			marketView.chart.requestQuote(marketView.quotePosition);
		}
		else if (marketView.marketClient.subscription.isEnabled())
		{
			marketView.marketClient.subscription.position += 1;
			if (marketView.marketClient.subscription.position==marketView.quoteCount)
			{
				marketView.marketClient.subscription.position = 0;
			}
			marketView.chart.requestQuote(marketView.marketClient.subscription.position);
		}
		else
		{/*分页*/
			// Page is 1-based here. For example, with quoteCount 3 and page 3 it wraps to 0, is
			// pre-incremented to 1 and requests index 0.
			if (marketView.chart.page==marketView.quoteCount)
			{
				marketView.chart.page = 0;
			}
			marketView.chart.requestQuote(++marketView.chart.page - 1);
		}
		/*通知detailPainter进行刷新*/
		if((marketView.marketClient.viewType&0xff00) == 0x8400){
			marketView.chart.detailPainter.refresh();
		}

		
	}
}
/////////////////////////////////////////////////////////////////////////////
