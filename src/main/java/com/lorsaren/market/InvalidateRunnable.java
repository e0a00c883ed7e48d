/*
 * Wraps a redraw of the quote table in a Runnable so that it can be posted to a queue.
 */
package com.lorsaren.market;

final class InvalidateRunnable
  implements Runnable
{
  private JQuoteListTable table;

  InvalidateRunnable(JQuoteListTable table)
  {
    this.table = table;
  }

  @Override
  public final void run()
  {
    this.table.invalidate();
  }
}
