package com.lorsaren.market;

import android.view.View;

final class ChartBarClickListener
  implements View.OnClickListener
{
  private JMarketView view;

  ChartBarClickListener(JMarketView paramJMarketView)
  {
    this.view = paramJMarketView;
  }

  public final void onClick(View paramView)
  {
    // The clicked view's id serves as the tab id for both the view and its tab controller.
    int i = paramView.getId();
    this.view.onTabSelected(i);
    this.view.chart.select(this.view, i);
  }
}
