package com.lorsaren.market;

final class ShowKLinePageRunnable
  implements Runnable
{
  private DetailGestureHandler handler;

  ShowKLinePageRunnable(DetailGestureHandler handler)
  {
    this.handler = handler;
  }

  public final void run()
  {
    // Queued counterpart of the fling handler's direct showKLinePage call, here with false.
    JMarketView.showKLinePage(this.handler.view, false);
  }
}
