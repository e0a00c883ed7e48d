package com.lorsaren.market;

import android.view.View;

/**
 * Resets the hour wheel to the default sub-chart (440) and the minute wheel to item 2, both animated.
 */
final class KlineRefreshClickListener
  implements View.OnClickListener
{
  private JQuoteKlineNorm owner;

  KlineRefreshClickListener(JQuoteKlineNorm paramJQuoteKlineNorm)
  {
    this.owner = paramJQuoteKlineNorm;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.hourWheel.setCurrentItem(JQuoteKlineNorm.getDefaultCycleIndex(), true);
    this.owner.minuteWheel.setCurrentItem(2, true);
  }
}
