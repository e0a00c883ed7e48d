package com.lorsaren.market;

/**
 * Told when a wheel starts moving (drag, fling or animated setCurrentItem) and when it comes to rest.
 */
public interface WheelListener
{
  public abstract void onScrollStart(WheelView wheel);

  public abstract void onScrollEnd(WheelView wheel);
}
