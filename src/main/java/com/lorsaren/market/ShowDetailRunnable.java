package com.lorsaren.market;

/**
 * Shows the tick details page when run, so the move can be queued on the action queue.
 */
final class ShowDetailRunnable
  implements Runnable
{
  private ChartGestureHandler handler;

  ShowDetailRunnable(ChartGestureHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    JMarketView.showDetailPage(this.handler.view);
  }
}
