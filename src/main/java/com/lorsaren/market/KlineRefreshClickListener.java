package com.lorsaren.market;

import android.view.View;

/**
 * Resets the sub-chart wheel to the default sub-chart (440) and the period wheel to item 2, both
 * animated.
 */
final class KlineRefreshClickListener
  implements View.OnClickListener
{
  private JQuoteKlineNorm owner;

  KlineRefreshClickListener(JQuoteKlineNorm owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.subChartWheel.setCurrentItem(JQuoteKlineNorm.getDefaultSubChartIndex(), true);
    this.owner.periodWheel.setCurrentItem(2, true);
  }
}
