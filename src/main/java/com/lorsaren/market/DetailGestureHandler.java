/*
 * Extends GestureDispatcher so that horizontal swipes on the detail view schedule page switches on
 * JMarketView's shared actionQueue instead of running them at once. Both overrides still return
 * the base class's result.
 */
package com.lorsaren.market;

import android.view.MotionEvent;

import com.lorsaren.market.update.GestureDispatcher;

final class DetailGestureHandler extends GestureDispatcher
{
  /**
   * This field is package-visible so that the queued runnables can reach the view when they run.
   */
  final JMarketView view;

  DetailGestureHandler(JMarketView view)
  {
    this.view = view;
  }

  @Override
  public final boolean onSwipeLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float minDistance, double minAngle)
  {
    // A left swipe queues showTrendPage with false. A right swipe queues showKLinePage with false.
    JMarketView.actionQueue.enqueue(new ShowTrendPageRunnable(this), 65303);
    return super.onSwipeLeft(e1, e2, velocityX, velocityY, minDistance, minAngle);
  }

  @Override
  public final boolean onSwipeRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float minDistance, double minAngle)
  {
    JMarketView.actionQueue.enqueue(new ShowKLinePageRunnable(this), 65301);
    return super.onSwipeRight(e1, e2, velocityX, velocityY, minDistance, minAngle);
  }
}
