package com.lorsaren.market;

final class ChartRefreshRunnable
  implements Runnable
{
  private ChartController controller;
  private final JMarketView view;

  ChartRefreshRunnable(ChartController controller, JMarketView view)
  {
    this.controller = controller;
    this.view = view;
  }

  /**
   * Refreshes the view's chart controller (a delayed page switch) whenever this runnable is executed.
   */
  public final void run()
  {
    this.view.chart.refresh();
  }
}
