package com.lorsaren.market;

import android.view.View;

/**
 * Saves the setup first, then refreshes the list from the owner.
 */
final class ApplyClickListener
  implements View.OnClickListener
{
  private JQuoteSelTaxiSetup owner;

  ApplyClickListener(JQuoteSelTaxiSetup paramJQuoteSelTaxiSetup)
  {
    this.owner = paramJQuoteSelTaxiSetup;
  }

  @Override
  public final void onClick(View paramView)
  {
    JQuoteSelTaxiSetup.saveSetup(this.owner);
    JQuoteSelTaxiSetup.refreshSetup(this.owner);
  }
}
