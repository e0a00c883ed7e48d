/*
 * When run, asks the pager's view to redraw itself and does nothing else.
 */
package com.lorsaren.market;

final class QuoteRedrawRunnable
  implements Runnable
{
  private QuoteListPager pager;

  QuoteRedrawRunnable(QuoteListPager pager)
  {
    this.pager = pager;
  }

  public final void run()
  {
    this.pager.view.redraw();
  }
}
