package com.lorsaren.market;

import android.view.View;

/**
 * Reloads the setup list without saving. ApplyClickListener saves before refreshing.
 */
final class RefreshClickListener
  implements View.OnClickListener
{
  private JQuoteSelTaxiSetup owner;

  RefreshClickListener(JQuoteSelTaxiSetup paramJQuoteSelTaxiSetup)
  {
    this.owner = paramJQuoteSelTaxiSetup;
  }

  @Override
  public final void onClick(View paramView)
  {
    JQuoteSelTaxiSetup.refreshSetup(this.owner);
  }
}
