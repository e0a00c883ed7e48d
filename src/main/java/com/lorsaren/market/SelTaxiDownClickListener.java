/*
 * Sets clickedView first, so that the owner's static moveDown is called with the clicked button
 * already recorded.
 */
package com.lorsaren.market;

import android.view.View;

final class SelTaxiDownClickListener
  implements View.OnClickListener
{
  private SetupItemAdapter adapter;

  SelTaxiDownClickListener(SetupItemAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    this.adapter.owner.clickedView = v;
    JQuoteSelTaxiSetup.moveDown(this.adapter.owner);
  }
}
