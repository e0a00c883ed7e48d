/*
 * Both a long press and a single tap make a one-element selectedQuotes array holding a new
 * QuoteRecord filled from the client's current quote. Each then shows status 83 before the base
 * GestureDispatcher handling runs.
 */
package com.lorsaren.market;

import android.view.MotionEvent;

import com.game.packet.QuoteRecord;
import com.lorsaren.UiDispatcher;
import com.lorsaren.market.update.GestureDispatcher;

final class JMarketViewTapHandler extends GestureDispatcher
{
  private JMarketView view;

  JMarketViewTapHandler(JMarketView view)
  {
    this.view = view;
  }

  @Override
  public final void onLongPress(MotionEvent e)
  {
    this.view.marketClient.selectedQuotes = new QuoteRecord[1];
    this.view.marketClient.selectedQuotes[0] = new QuoteRecord();
    this.view.marketClient.selectedQuotes[0].copyFrom(this.view.marketClient.quote);
    UiDispatcher.showStatus(83);
    super.onLongPress(e);
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent e)
  {
    // These are the same steps as onLongPress, but the tap also returns the base class's result.
    this.view.marketClient.selectedQuotes = new QuoteRecord[1];
    this.view.marketClient.selectedQuotes[0] = new QuoteRecord();
    this.view.marketClient.selectedQuotes[0].copyFrom(this.view.marketClient.quote);
    UiDispatcher.showStatus(83);
    return super.onSingleTapUp(e);
  }
}
