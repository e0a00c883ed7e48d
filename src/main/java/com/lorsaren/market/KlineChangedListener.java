package com.lorsaren.market;

/**
 * The wheels' items are read when saved, and the count dialog waits for the wheel to stop
 * (KlineWheelListener), so an item passed on the way does nothing.
 */
final class KlineChangedListener
  implements WheelChangedListener
{
  private JQuoteKlineNorm owner;

  KlineChangedListener(JQuoteKlineNorm owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onChanged(WheelView wheel, int oldItem, int newItem)
  {
  }
}
