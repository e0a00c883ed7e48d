/*
 * Dismiss button of the kick screen: it simply finishes that activity when clicked.
 */
package com.lorsaren.market;

import android.view.View;

final class KickDismissClickListener
  implements View.OnClickListener
{
  private JQuoteKick kick;

  KickDismissClickListener(JQuoteKick kick)
  {
    this.kick = kick;
  }

  public final void onClick(View v)
  {
    this.kick.finish();
  }
}
