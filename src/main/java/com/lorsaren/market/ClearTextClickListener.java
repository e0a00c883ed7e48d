package com.lorsaren.market;

import android.view.View;

final class ClearTextClickListener
  implements View.OnClickListener
{
  private TradeServerSelectPage page;

  ClearTextClickListener(TradeServerSelectPage paramTradeServerSelectPage)
  {
    this.page = paramTradeServerSelectPage;
  }

  public final void onClick(View paramView)
  {
    // Empty text is what a text watcher on this field sees as a zero-length change.
    this.page.searchEdit.setText("");
  }
}
