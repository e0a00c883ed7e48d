package com.lorsaren.market;

import android.view.MotionEvent;

import com.lorsaren.market.update.GestureDispatcher;

/**
 * Swipes hand a runnable to the shared action queue, then fall through to the base dispatcher's
 * result.
 */
final class DetailGestureHandler extends GestureDispatcher
{
  final JMarketView view;

  DetailGestureHandler(JMarketView paramJMarketView)
  {
    this.view = paramJMarketView;
  }

  @Override
  public final boolean onSwipeLeft(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2, float paramFloat3, double paramDouble)
  {
    // A left swipe queues showTrendPage with false. A right swipe queues showKLinePage with false.
    JMarketView.actionQueue.enqueue(new ShowTrendPageRunnable(this), 65303);
    return super.onSwipeLeft(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2, paramFloat3, paramDouble);
  }

  @Override
  public final boolean onSwipeRight(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2, float paramFloat3, double paramDouble)
  {
    JMarketView.actionQueue.enqueue(new ShowKLinePageRunnable(this), 65301);
    return super.onSwipeRight(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2, paramFloat3, paramDouble);
  }
}
