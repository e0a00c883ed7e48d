package com.lorsaren.market;

import android.view.View;

final class QuoteMcRefreshClickListener
  implements View.OnClickListener
{
  private JQuoteMC page;

  QuoteMcRefreshClickListener(JQuoteMC paramJQuoteMC)
  {
    this.page = paramJQuoteMC;
  }

  public final void onClick(View paramView)
  {
    // Reloads the whole page regardless of which view was clicked.
    this.page.reload();
  }
}
