/*
 * On click, calls saveSetup and then refreshSetup on the owner, in that order;
 * RefreshClickListener makes the second call on its own.
 */
package com.lorsaren.market;

import android.view.View;

final class ApplyClickListener
  implements View.OnClickListener
{
  private JQuoteSelTaxiSetup owner;

  ApplyClickListener(JQuoteSelTaxiSetup owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    JQuoteSelTaxiSetup.saveSetup(this.owner);
    JQuoteSelTaxiSetup.refreshSetup(this.owner);
  }
}
