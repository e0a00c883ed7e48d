package com.lorsaren.market;

import android.view.View;

import com.app.network.RunState;
import com.search.AppConfig;

/**
 * Save: the sub-chart and the period on the wheels become the chart's, kept for the next start;
 * back on the K-line page the chart asks for them (JMarketView.onResume).
 */
final class NormSaveClickListener
  implements View.OnClickListener
{
  private JQuoteKlineNorm owner;

  NormSaveClickListener(JQuoteKlineNorm owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    RunState.subChart = ChartController.subChartValues[this.owner.subChartWheel.getCurrentItem()];
    RunState.kLinePeriod = ChartController.periodValues[this.owner.periodWheel.getCurrentItem()];
    AppConfig.getInstance().klineSettings.save();
    this.owner.finish();
  }
}
