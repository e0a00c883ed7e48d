package com.lorsaren.market;

final class ShowTrendPageRunnable
  implements Runnable
{
  private JMarketViewGestureHandler handler;

  ShowTrendPageRunnable(JMarketViewGestureHandler paramJMarketViewGestureHandler)
  {
    this.handler = paramJMarketViewGestureHandler;
  }

  public final void run()
  {
    // Queued counterpart of the fling handler's direct showTrendPage call, here with false.
    JMarketView.showTrendPage(this.handler.view, false);
  }
}
