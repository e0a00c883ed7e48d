package com.lorsaren.market;

import android.view.MotionEvent;

import com.lorsaren.market.update.GestureDispatcher;

final class ChartGestureHandler extends GestureDispatcher
{
  final JMarketView view;

  ChartGestureHandler(JMarketView view)
  {
    this.view = view;
  }

  @Override
  public final boolean onSwipeLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float minDistance, double minAngle)
  {
    // Only the high byte of pageType picks the branch. Page types other than the two below get
    // just the base handling.
    int i = 0xFF00 & this.view.marketClient.viewType;
    // The two page types mirror each other: on one, a left swipe calls showKLinePage directly and a
    // right swipe is queued; on the other, the roles swap with showTrendPage.
    if (i == 33792)
      JMarketView.showKLinePage(this.view, true);
    else if (i == 35072)
      JMarketView.actionQueue.enqueue(new ShowDetailRunnable(this), 65303);
    return super.onSwipeLeft(e1, e2, velocityX, velocityY, minDistance, minAngle);
  }

  @Override
  public final boolean onSwipeRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float minDistance, double minAngle)
  {
    int i = 0xFF00 & this.view.marketClient.viewType;
    if (i == 33792)
      JMarketView.actionQueue.enqueue(new ShowDetailRunnable(this), 65301);
    else if (i == 35072)
      JMarketView.showTrendPage(this.view, true);
    return super.onSwipeRight(e1, e2, velocityX, velocityY, minDistance, minAngle);
  }

  @Override
  public final void onLongPress(MotionEvent e)
  {
    // Long presses and taps both call openQuotePanel before the base handling.
    JMarketView.openQuotePanel(this.view);
    super.onLongPress(e);
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent e)
  {
    JMarketView.openQuotePanel(this.view);
    return super.onSingleTapUp(e);
  }
}
