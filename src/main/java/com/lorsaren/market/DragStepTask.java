/*
 * Timer task that applies one pending drag step to the pager and refreshes its view, but only
 * while the pager's moved flag is set.
 */
package com.lorsaren.market;

import java.util.TimerTask;

final class DragStepTask extends TimerTask
{
  private QuoteListPager pager;

  DragStepTask(QuoteListPager pager)
  {
    this(pager, (byte)0);
  }

  private DragStepTask(QuoteListPager pager, byte unused)
  {
    this.pager = pager;
  }

  public final void run()
  {
    if (!this.pager.moved)
      return;
    QuoteListPager.clearMoved(this.pager);
    QuoteListPager.applyDragStep(this.pager);
    this.pager.view.refresh();
  }
}
