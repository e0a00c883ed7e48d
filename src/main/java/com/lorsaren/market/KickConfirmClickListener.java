package com.lorsaren.market;

import android.view.View;

final class KickConfirmClickListener
  implements View.OnClickListener
{
  private JQuoteKick kick;

  KickConfirmClickListener(JQuoteKick paramJQuoteKick)
  {
    this.kick = paramJQuoteKick;
  }

  public final void onClick(View paramView)
  {
    this.kick.openActivity(com.lorsaren.JMain.class);
  }
}
