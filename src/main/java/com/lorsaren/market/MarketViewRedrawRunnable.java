package com.lorsaren.market;

/**
 * Redraws the handler's market view when run, so the redraw can be posted.
 */
final class MarketViewRedrawRunnable
  implements Runnable
{
  private JMarketViewFlingHandler handler;

  MarketViewRedrawRunnable(JMarketViewFlingHandler paramJMarketViewFlingHandler)
  {
    this.handler = paramJMarketViewFlingHandler;
  }

  @Override
  public final void run()
  {
    JMarketView.showDetailPage(this.handler.view);
  }
}
