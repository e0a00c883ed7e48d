package com.lorsaren.market;

import android.view.View;

final class SelTaxiDownClickListener
  implements View.OnClickListener
{
  private SetupItemAdapter adapter;

  SelTaxiDownClickListener(SetupItemAdapter paramSetupItemAdapter)
  {
    this.adapter = paramSetupItemAdapter;
  }

  public final void onClick(View paramView)
  {
    // clickedView is stored before the call so the owner's method sees which row's button was
    // pressed.
    this.adapter.owner.clickedView = paramView;
    JQuoteSelTaxiSetup.moveDown(this.adapter.owner);
  }
}
