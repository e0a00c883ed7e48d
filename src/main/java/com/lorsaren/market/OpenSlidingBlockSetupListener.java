package com.lorsaren.market;

import android.view.View;

final class OpenSlidingBlockSetupListener
  implements View.OnClickListener
{
  private JMarketView view;

  OpenSlidingBlockSetupListener(JMarketView paramJMarketView)
  {
    this.view = paramJMarketView;
  }

  /**
   * Opens the sliding-block setup page whichever view was clicked.
   */
  public final void onClick(View paramView)
  {
    this.view.startPage(SlidingBlockSetUp.class);
  }
}
