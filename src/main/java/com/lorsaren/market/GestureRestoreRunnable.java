package com.lorsaren.market;

final class GestureRestoreRunnable
  implements Runnable
{
  private JMarketViewGestureHandler handler;

  GestureRestoreRunnable(JMarketViewGestureHandler paramJMarketViewGestureHandler)
  {
    this.handler = paramJMarketViewGestureHandler;
  }

  public final void run()
  {
    // Queued counterpart of the fling handler's direct showKLinePage call, here with false.
    JMarketView.showKLinePage(this.handler.view, false);
  }
}
