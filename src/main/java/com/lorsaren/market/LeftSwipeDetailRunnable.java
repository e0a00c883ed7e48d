package com.lorsaren.market;

/**
 * Shows the tick details page when run, so the move can be queued on the action queue.
 */
final class LeftSwipeDetailRunnable
  implements Runnable
{
  private JMarketViewFlingHandler handler;

  LeftSwipeDetailRunnable(JMarketViewFlingHandler paramJMarketViewFlingHandler)
  {
    this.handler = paramJMarketViewFlingHandler;
  }

  @Override
  public final void run()
  {
    JMarketView.showDetailPage(this.handler.view);
  }
}
