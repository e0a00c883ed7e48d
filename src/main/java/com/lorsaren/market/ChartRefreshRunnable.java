package com.lorsaren.market;

final class ChartRefreshRunnable
  implements Runnable
{
  private ChartController controller;
  private final JMarketView view;

  ChartRefreshRunnable(ChartController paramChartController, JMarketView paramJMarketView)
  {
    this.controller = paramChartController;
    this.view = paramJMarketView;
  }

  /**
   * Refreshes the view's chart controller (a delayed page switch) whenever this runnable is executed.
   */
  public final void run()
  {
    this.view.chart.refresh();
  }
}
