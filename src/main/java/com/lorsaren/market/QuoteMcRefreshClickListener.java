/*
 * Reloads the whole JQuoteMC page on click by calling its reload method.
 */
package com.lorsaren.market;

import android.view.View;

final class QuoteMcRefreshClickListener
  implements View.OnClickListener
{
  private JQuoteMC page;

  QuoteMcRefreshClickListener(JQuoteMC page)
  {
    this.page = page;
  }

  public final void onClick(View v)
  {
    this.page.reload();
  }
}
