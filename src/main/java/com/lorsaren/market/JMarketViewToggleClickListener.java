package com.lorsaren.market;

import android.view.View;

final class JMarketViewToggleClickListener
  implements View.OnClickListener
{
  private JMarketView view;

  JMarketViewToggleClickListener(JMarketView paramJMarketView)
  {
    this.view = paramJMarketView;
  }

  public final void onClick(View paramView)
  {
    // Only the high byte of pageType is compared, so its low byte never changes which call runs.
    if ((0xFF00 & this.view.quoteData.pageType) == 29184)
    {
      JMarketView.access$1100(this.view);
      return;
    }
    JMarketView.access$1200(this.view);
  }
}
