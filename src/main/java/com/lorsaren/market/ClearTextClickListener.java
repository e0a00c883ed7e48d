/*
 * Clears the trade server page's searchEdit field on click by setting its text to an empty string.
 */
package com.lorsaren.market;

import android.view.View;

final class ClearTextClickListener
  implements View.OnClickListener
{
  private TradeServerSelectPage page;

  ClearTextClickListener(TradeServerSelectPage page)
  {
    this.page = page;
  }

  public final void onClick(View v)
  {
    this.page.searchEdit.setText("");
  }
}
