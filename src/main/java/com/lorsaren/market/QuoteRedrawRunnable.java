package com.lorsaren.market;

final class QuoteRedrawRunnable
  implements Runnable
{
  private KLinePager pager;

  QuoteRedrawRunnable(KLinePager paramKLinePager)
  {
    this.pager = paramKLinePager;
  }

  /**
   * Wraps the pager view's redraw so it can be posted as a Runnable.
   */
  public final void run()
  {
    this.pager.view.redraw();
  }
}
