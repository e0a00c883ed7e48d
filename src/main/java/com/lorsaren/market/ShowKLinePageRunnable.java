package com.lorsaren.market;

final class ShowKLinePageRunnable
  implements Runnable
{
  private JMarketViewGestureHandler handler;

  ShowKLinePageRunnable(JMarketViewGestureHandler paramJMarketViewGestureHandler)
  {
    this.handler = paramJMarketViewGestureHandler;
  }

  public final void run()
  {
    // Queued counterpart of the fling handler's direct showKLinePage call, here with false.
    JMarketView.showKLinePage(this.handler.view, false);
  }
}
