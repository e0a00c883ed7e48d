package com.lorsaren.market;

/**
 * Told each time a wheel's current item changes, also item by item while it scrolls.
 */
public interface WheelChangedListener
{
  public abstract void onChanged(WheelView wheel, int oldItem, int newItem);
}
