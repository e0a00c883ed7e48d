/*
 * Sets clickedView first, so that the owner's static moveUp is called with the clicked button
 * already recorded.
 */
package com.lorsaren.market;

import android.view.View;

final class SelTaxiUpClickListener
  implements View.OnClickListener
{
  private SetupItemAdapter adapter;

  SelTaxiUpClickListener(SetupItemAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    this.adapter.owner.clickedView = v;
    JQuoteSelTaxiSetup.moveUp(this.adapter.owner);
  }
}
