package com.lorsaren.market;

import android.view.View;

final class NewsToggleClickListener
  implements View.OnClickListener
{
  private JMarketView view;

  NewsToggleClickListener(JMarketView view)
  {
    this.view = view;
  }

  public final void onClick(View v)
  {
    // Only the high byte of the tab is compared, so its low byte never changes which call runs.
    if ((0xFF00 & this.view.marketClient.tabType) == 29184)
    {
      JMarketView.showNews(this.view);
      return;
    }
    JMarketView.showCharts(this.view);
  }
}
