package com.lorsaren.market;

import java.util.TimerTask;

final class DragStepTask extends TimerTask
{
  private KLinePager pager;

  DragStepTask(KLinePager paramKLinePager)
  {
    this(paramKLinePager, (byte)0);
  }

  private DragStepTask(KLinePager paramKLinePager, byte paramByte)
  {
    this.pager = paramKLinePager;
  }

  /**
   * Runs on the Timer's thread. Each tick does nothing unless the pager's moved flag is set.
   */
  public final void run()
  {
    if (!this.pager.moved)
      return;
    KLinePager.clearMoved(this.pager);
    KLinePager.applyDragStep(this.pager);
    this.pager.view.refresh();
  }
}
