package com.lorsaren.market;

import android.view.View;

/**
 * Change: the indicator list, over this screen; back here the sub-chart wheel lists it anew.
 */
final class NormChangeClickListener
  implements View.OnClickListener
{
  private JQuoteKlineNorm owner;

  NormChangeClickListener(JQuoteKlineNorm owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.openActivity(JQuoteKLineNormSetup.class);
  }
}
