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
    // Queued counterpart of the fling handler's direct access$400 call, here with false.
    JMarketView.access$400(this.handler.view, false);
  }
}
