/*
 * Passes each click on the toggle button to the chart's switchView, along with the market view and
 * the value 400.
 */
package com.lorsaren.market;

import android.view.View;

/////////////////////////////////////////////////////////////////////////////
/**切换按钮监听器
  */
final class ToggleClickListener implements View.OnClickListener
{
	private JMarketView marketView;
	
	ToggleClickListener(JMarketView view)
	{
		this.marketView = view;
	}

	@Override
	public final void onClick(View view)
	{
		this.marketView.chart.switchView(marketView, 400);
	}
}
/////////////////////////////////////////////////////////////////////////////
