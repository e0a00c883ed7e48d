/*
 * Opens the SlidingBlockSetUp page through the market view's startPage method each time the bound
 * button is clicked.
 */
package com.lorsaren.market;

import android.view.View;

final class OpenSlidingBlockSetupListener
  implements View.OnClickListener
{
  private JMarketView view;

  OpenSlidingBlockSetupListener(JMarketView view)
  {
    this.view = view;
  }

  public final void onClick(View v)
  {
    this.view.startPage(SlidingBlockSetUp.class);
  }
}
