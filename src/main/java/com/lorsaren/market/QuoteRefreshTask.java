package com.lorsaren.market;

import java.util.TimerTask;

final class QuoteRefreshTask extends TimerTask
{
  private KLinePager pager;

  QuoteRefreshTask(KLinePager paramKLinePager)
  {
    this(paramKLinePager, (byte)0);
  }

  private QuoteRefreshTask(KLinePager paramKLinePager, byte paramByte)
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
    KLinePager.access$1100(this.pager);
    KLinePager.access$1200(this.pager);
    this.pager.view.refresh();
  }
}
