/*
 * Mirrors the next-quote listener but steps backwards. It uses the same 500 ms debounce and
 * single-quote guard, and checks the same three cursors in the same order. Each cursor wraps from
 * the first quote to the last before requestQuote is called. A detail refresh follows only for
 * view types whose high byte is 0x84.
 */
package com.lorsaren.market;

import android.view.View;

/////////////////////////////////////////////////////////////////////////////
/**上一只
  */
final class PrevClickListener implements View.OnClickListener
{
	/**市场视图**/
	private JMarketView marketView;
	
	PrevClickListener(JMarketView view)
	{
		this.marketView = view;
	}
	
	@Override
	public final void onClick(View view)
	{
		long current = System.currentTimeMillis();
		if ((current - marketView.lastClickTime) < 500) return;
		marketView.lastClickTime = current;
		if (marketView.quoteCount == 1) return;
		if (marketView.timeShareMode)
		{/*分时指示条需要切向上一页*/
			marketView.quotePosition -= 1;
			// With quoteCount 4, moving back from position 0 gives -1, which wraps to 3.
			if (marketView.quotePosition<0)
			{
				marketView.quotePosition = marketView.quoteCount - 1;
			}
			marketView.chart.requestQuote(marketView.quotePosition);
		}
		else if (marketView.marketClient.subscription.isEnabled())
		{
			marketView.marketClient.subscription.position -= 1;
			if (marketView.marketClient.subscription.position<0)
			{
				marketView.marketClient.subscription.position = marketView.quoteCount - 1;
			}
			marketView.chart.requestQuote(marketView.marketClient.subscription.position);
		}
		else
		{/*分页*/
			// Page is 1-based. For example, with quoteCount 3 and page 1 it is set to 4,
			// pre-decremented to 3 and requests index 2.
			if (marketView.chart.page<=1)
			{
				marketView.chart.page = marketView.quoteCount + 1;
			}
			marketView.chart.requestQuote(--marketView.chart.page - 1);
		}
		/*通知detailPainter进行刷新*/
		if((marketView.marketClient.viewType&0xff00) == 0x8400){
			marketView.chart.detailPainter.refresh();
		}

	}
}
/////////////////////////////////////////////////////////////////////////////
