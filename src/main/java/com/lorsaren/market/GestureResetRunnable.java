package com.lorsaren.market;

final class GestureResetRunnable
  implements Runnable
{
  private JMarketViewGestureHandler handler;

  GestureResetRunnable(JMarketViewGestureHandler paramJMarketViewGestureHandler)
  {
    this.handler = paramJMarketViewGestureHandler;
  }

  public final void run()
  {
    // Queued counterpart of the fling handler's direct access$800 call, here with false.
    JMarketView.access$800(this.handler.view, false);
  }
}
