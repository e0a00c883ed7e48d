/*
 * Calls refreshSetup on the owner when clicked, without the saveSetup step that ApplyClickListener
 * runs first.
 */
package com.lorsaren.market;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{
  private JQuoteSelTaxiSetup owner;

  RefreshClickListener(JQuoteSelTaxiSetup owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    JQuoteSelTaxiSetup.refreshSetup(this.owner);
  }
}
