package com.lorsaren.market;

/**
 * When the period wheel comes to rest on the multi-minute or multi-day period, the dialog for its
 * count opens.
 */
final class KlineWheelListener
  implements WheelListener
{
  private JQuoteKlineNorm owner;

  KlineWheelListener(JQuoteKlineNorm paramJQuoteKlineNorm)
  {
    this.owner = paramJQuoteKlineNorm;
  }

  @Override
  public final void onScrollStart(WheelView paramWheelView)
  {
  }

  @Override
  public final void onScrollEnd(WheelView paramWheelView)
  {
    int i = paramWheelView.getCurrentItem();
    if ((paramWheelView == this.owner.periodWheel)
        && ((i == JQuoteKlineNorm.indexInPeriods(9)) || (i == JQuoteKlineNorm.indexInPeriods(12))))
      JQuoteKlineNorm.showCycleDialog(this.owner);
  }
}
