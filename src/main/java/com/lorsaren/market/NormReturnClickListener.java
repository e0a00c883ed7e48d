package com.lorsaren.market;

import android.view.View;

/**
 * Back: leaves without saving the wheels.
 */
final class NormReturnClickListener
  implements View.OnClickListener
{
  private JQuoteKlineNorm owner;

  NormReturnClickListener(JQuoteKlineNorm paramJQuoteKlineNorm)
  {
    this.owner = paramJQuoteKlineNorm;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.finish();
  }
}
