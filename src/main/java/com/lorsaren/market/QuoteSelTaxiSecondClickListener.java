package com.lorsaren.market;

import android.view.View;

final class QuoteSelTaxiSecondClickListener
  implements View.OnClickListener
{
  private SetupItemAdapter adapter;

  QuoteSelTaxiSecondClickListener(SetupItemAdapter paramSetupItemAdapter)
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
