/*
 * Handler holding the trade server page; it overrides no message handling.
 */
package com.lorsaren.market;

import android.os.Handler;

final class TradeServerSelectHandler extends Handler
{
  private TradeServerSelectPage page;

  TradeServerSelectHandler(TradeServerSelectPage page)
  {
    this.page = page;
  }
}
