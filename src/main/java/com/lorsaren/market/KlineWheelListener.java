package com.lorsaren.market;

/**
 * When the period wheel comes to rest on the multi-minute or multi-day period, the dialog for its
 * count opens.
 */
final class KlineWheelListener
  implements WheelListener
{
  private JQuoteKlineNorm owner;

  KlineWheelListener(JQuoteKlineNorm owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onScrollStart(WheelView wheel)
  {
  }

  @Override
  public final void onScrollEnd(WheelView wheel)
  {
    int i = wheel.getCurrentItem();
    if ((wheel == this.owner.periodWheel)
        && ((i == JQuoteKlineNorm.indexInPeriods(9)) || (i == JQuoteKlineNorm.indexInPeriods(12))))
      JQuoteKlineNorm.showCycleDialog(this.owner);
  }
}
