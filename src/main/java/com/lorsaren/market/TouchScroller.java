/*
 * Turns touch drags into pixel deltas for a ScrollCallback, and animates flings and justification
 * with a Scroller driven by handler messages. Each scroll is bracketed by onScrollStarted and
 * onScrollFinished, onScrolled carries each step, and onJustify runs when the touch is released.
 * Messages 0 (scroll) and 1 (finish) go to ScrollAnimationHandler, and each send through
 * sendMessage leaves only that one message pending.
 */
package com.lorsaren.market;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

final class TouchScroller
{
  private Context context;
  private GestureDetector gestureDetector;
  private GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener(this);
  Handler handler;
  private final int scrollWhat = 0;
  private final int finishWhat = 1;
  int flingOffset;
  ScrollCallback listener;
  private boolean scrolling;
  Scroller scroller;
  private float lastTouchY;

  public TouchScroller(Context context, ScrollCallback callback)
  {
    this.handler = new ScrollAnimationHandler(this);
    this.gestureDetector = new GestureDetector(context, this.gestureListener);
    // Turns off long-press detection, so holding a finger still does not fire a long press.
    this.gestureDetector.setIsLongpressEnabled(false);
    this.scroller = new Scroller(context);
    this.listener = callback;
    this.context = context;
  }

  final void sendMessage(int what)
  {
    removeMessages();
    this.handler.sendEmptyMessage(what);
  }

  // After a fling: run the scroll messages
  static void startScrollMessages(TouchScroller touchScroller)
  {
    touchScroller.sendMessage(touchScroller.scrollWhat);
  }

  private void removeMessages()
  {
    this.handler.removeMessages(this.scrollWhat);
    this.handler.removeMessages(this.finishWhat);
  }

  final void finishScroll()
  {
    this.listener.onJustify();
    sendMessage(this.finishWhat);
  }

  /**
   * The scrolling flag makes onScrollStarted and onScrollFinished fire once per scroll, in that order.
   */
  private void notifyStart()
  {
    if (!this.scrolling)
    {
      this.scrolling = true;
      this.listener.onScrollStarted();
    }
  }

  final void notifyStop()
  {
    if (this.scrolling)
    {
      this.listener.onScrollFinished();
      this.scrolling = false;
    }
  }

  public final void stopFling()
  {
    this.scroller.forceFinished(true);
  }

  public final void startScroll(int distance)
  {
    this.scroller.forceFinished(true);
    this.flingOffset = 0;
    // Animates distance pixels vertically over 400 ms, starting from offset 0.
    this.scroller.startScroll(0, 0, 0, distance, 400);
    sendMessage(this.scrollWhat);
    notifyStart();
  }

  public final boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    // Action 0 is ACTION_DOWN: a new touch stops any running animation and drops any pending
    // messages.
    case 0:
      this.lastTouchY = event.getY();
      this.scroller.forceFinished(true);
      removeMessages();
      break;
    // Action 2 is ACTION_MOVE.
    case 2:
    {
      // The delta since the last used Y is truncated, so a move from 100 to 112.5 gives 12.
      // lastTouchY moves only when the delta is non-zero, so small moves add up: 0.6 pixels gives
      // 0, then 1.2 pixels past the mark gives 1.
      int i = (int)(event.getY() - this.lastTouchY);
      if (i != 0)
      {
        notifyStart();
        this.listener.onScrolled(i);
        this.lastTouchY = event.getY();
      }
      break;
    }
    default:
      break;
    }
    // On release, finish the scroll unless the gesture detector consumed the event
    if ((!this.gestureDetector.onTouchEvent(event)) && (event.getAction() == 1))
      finishScroll();
    // Returning true consumes the whole gesture, so the later move and up events keep arriving
    // here.
    return true;
  }
}
