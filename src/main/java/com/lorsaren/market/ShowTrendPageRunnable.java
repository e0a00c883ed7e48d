package com.lorsaren.market;

final class ShowTrendPageRunnable
  implements Runnable
{
  private DetailGestureHandler handler;

  ShowTrendPageRunnable(DetailGestureHandler handler)
  {
    this.handler = handler;
  }

  public final void run()
  {
    // Queued counterpart of the fling handler's direct showTrendPage call, here with false.
    JMarketView.showTrendPage(this.handler.view, false);
  }
}
