/*
 * Closes the indicator settings screen on a tap, writing nothing to RunState or the K-line
 * settings, unlike the save listener.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * Back: leaves without saving the wheels.
 */
final class NormReturnClickListener
  implements View.OnClickListener
{
  private JQuoteKlineNorm owner;

  NormReturnClickListener(JQuoteKlineNorm owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.finish();
  }
}
