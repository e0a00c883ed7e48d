/*
 * Confirm button of the kick screen: it opens the JMain activity through the screen's openActivity
 * method.
 */
package com.lorsaren.market;

import android.view.View;

final class KickConfirmClickListener
  implements View.OnClickListener
{
  private JQuoteKick kick;

  KickConfirmClickListener(JQuoteKick kick)
  {
    this.kick = kick;
  }

  public final void onClick(View v)
  {
    this.kick.openActivity(com.lorsaren.JMain.class);
  }
}
