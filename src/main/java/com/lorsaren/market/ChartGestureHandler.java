package com.lorsaren.market;

import android.view.MotionEvent;

import com.lorsaren.market.update.GestureDispatcher;

final class ChartGestureHandler extends GestureDispatcher
{
  final JMarketView view;

  ChartGestureHandler(JMarketView paramJMarketView)
  {
    this.view = paramJMarketView;
  }

  @Override
  public final boolean onSwipeLeft(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2, float paramFloat3, double paramDouble)
  {
    // Only the high byte of pageType picks the branch. Page types other than the two below get
    // just the base handling.
    int i = 0xFF00 & this.view.marketClient.viewType;
    // The two page types mirror each other: on one, a left swipe calls showKLinePage directly and a
    // right swipe is queued; on the other, the roles swap with showTrendPage.
    if (i == 33792)
      JMarketView.showKLinePage(this.view, true);
    else if (i == 35072)
      JMarketView.actionQueue.enqueue(new LeftSwipeDetailRunnable(this), 65303);
    return super.onSwipeLeft(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2, paramFloat3, paramDouble);
  }

  @Override
  public final boolean onSwipeRight(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2, float paramFloat3, double paramDouble)
  {
    int i = 0xFF00 & this.view.marketClient.viewType;
    if (i == 33792)
      JMarketView.actionQueue.enqueue(new RightSwipeDetailRunnable(this), 65301);
    else if (i == 35072)
      JMarketView.showTrendPage(this.view, true);
    return super.onSwipeRight(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2, paramFloat3, paramDouble);
  }

  @Override
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
    // Long presses and taps both call openQuotePanel before the base handling.
    JMarketView.openQuotePanel(this.view);
    super.onLongPress(paramMotionEvent);
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    JMarketView.openQuotePanel(this.view);
    return super.onSingleTapUp(paramMotionEvent);
  }
}
