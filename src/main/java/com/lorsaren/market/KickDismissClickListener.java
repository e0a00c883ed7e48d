package com.lorsaren.market;

import android.view.View;

final class KickDismissClickListener
  implements View.OnClickListener
{
  private JQuoteKick kick;

  KickDismissClickListener(JQuoteKick paramJQuoteKick)
  {
    this.kick = paramJQuoteKick;
  }

  public final void onClick(View paramView)
  {
    this.kick.finish();
  }
}
