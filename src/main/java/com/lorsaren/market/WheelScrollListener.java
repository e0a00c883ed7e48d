package com.lorsaren.market;

/**
 * Drives the WheelView from scroll callbacks: start, move, stop and finish.
 */
final class WheelScrollListener
  implements ScrollCallback
{
  private WheelView owner;

  WheelScrollListener(WheelView wheel)
  {
    this.owner = wheel;
  }

  @Override
  public final void onScrollStarted()
  {
    this.owner.isDragging = true;
    this.owner.startDrag();
  }

  @Override
  public final void onScrolled(int distance)
  {
    WheelView.scrollBy(this.owner, distance);
    // With a height of 450, the offset stays within -50..50. Hitting either limit stops the fling.
    int i = this.owner.getHeight();
    // Limit the offset to a ninth of the view height in either direction
    if (this.owner.scrollOffset > i / 9)
    {
      this.owner.scrollOffset = (i / 9);
      this.owner.touchScroller.stopFling();
    }
    // Acts as an if: it returns when the offset is at or above the lower limit.
    while (this.owner.scrollOffset >= -i / 9)
      return;
    this.owner.scrollOffset = (-i / 9);
    this.owner.touchScroller.stopFling();
  }

  @Override
  public final void onScrollFinished()
  {
    // endDrag runs only if a drag was started. The offset then returns to 0.
    if (this.owner.isDragging)
    {
      this.owner.endDrag();
      this.owner.isDragging = false;
    }
    this.owner.scrollOffset = 0;
    this.owner.invalidate();
  }

  @Override
  public final void onJustify()
  {
    // Offsets of 1 pixel or less are ignored.
    if (Math.abs(this.owner.scrollOffset) > 1)
      this.owner.touchScroller.startScroll(this.owner.scrollOffset);
  }
}
