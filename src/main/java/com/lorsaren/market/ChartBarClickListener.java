/*
 * Passes a clicked bar's view id as the index, first to the view's onTabSelected and then to its
 * chart's select.
 */
package com.lorsaren.market;

import android.view.View;

final class ChartBarClickListener
  implements View.OnClickListener
{
  private JMarketView view;

  ChartBarClickListener(JMarketView view)
  {
    this.view = view;
  }

  public final void onClick(View v)
  {
    int i = v.getId();
    this.view.onTabSelected(i);
    this.view.chart.select(this.view, i);
  }
}
