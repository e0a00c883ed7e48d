package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * Cancel of the multi-cycle dialog: the period wheel goes back to the period the screen opened on.
 */
final class CycleCancelListener
  implements DialogInterface.OnClickListener
{
  private JQuoteKlineNorm owner;

  CycleCancelListener(JQuoteKlineNorm owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.periodWheel.setCurrentItem(this.owner.cycleIndex);
  }
}
