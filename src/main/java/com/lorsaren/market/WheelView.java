package com.lorsaren.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: five rows share the view's height, the current item sits in the middle
 * row between two lines, and a drag or fling moves it item by item. Not cyclic: past either end
 * the rows are blank and the wheel stops at the first or last item.
 */
public class WheelView extends View
{
  private static final int VISIBLE = 5;

  boolean isDragging;
  // Pixels the rows are moved down from rest: within half a row, at the ends a ninth of the height
  int scrollOffset;
  // Feeds the touches and animated scrolls to the WheelScrollListener
  TouchScroller touchScroller;
  // The built rows, firstItem being the index of the first one
  private LinearLayout itemsLayout;
  private int firstItem;
  private int currentItem;
  private WheelAdapter adapter;
  private ViewRecycler recycler = new ViewRecycler(this);
  private WheelDataObserver observer = new WheelDataObserver(this);
  private List wheelListeners = new LinkedList();
  private List changedListeners = new LinkedList();
  private Paint linePaint = new Paint();

  public WheelView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.touchScroller = new TouchScroller(context, new WheelScrollListener(this));
    this.itemsLayout = new LinearLayout(context);
    this.itemsLayout.setOrientation(LinearLayout.VERTICAL);
    this.linePaint.setColor(Color.GRAY);
  }

  public void setAdapter(WheelAdapter adapter)
  {
    if (this.adapter != null)
      this.adapter.unregisterDataSetObserver(this.observer);
    this.adapter = adapter;
    this.adapter.registerDataSetObserver(this.observer);
    refreshData(true);
  }

  WheelAdapter getAdapter()
  {
    return this.adapter;
  }

  // The screens use no cyclic wheel.
  boolean isCyclic()
  {
    return false;
  }

  public int getCurrentItem()
  {
    return this.currentItem;
  }

  public void setCurrentItem(int index)
  {
    setCurrentItem(index, false);
  }

  /**
   * An index past either end goes to the nearest item. Animated, the wheel scrolls there and the
   * changed listeners hear of each item passed.
   */
  public void setCurrentItem(int index, boolean animated)
  {
    int i = Math.max(0, Math.min(this.adapter.getItemCount() - 1, index));
    if (i == this.currentItem)
      return;
    if (animated)
    {
      this.touchScroller.startScroll((i - this.currentItem) * getItemHeight());
      return;
    }
    int old = this.currentItem;
    this.currentItem = i;
    this.scrollOffset = 0;
    for (int j = 0; j < this.changedListeners.size(); j++)
      ((WheelChangedListener)this.changedListeners.get(j)).onChanged(this, old, i);
    invalidate();
  }

  public void addWheelListener(WheelListener listener)
  {
    this.wheelListeners.add(listener);
  }

  public void addChangedListener(WheelChangedListener listener)
  {
    this.changedListeners.add(listener);
  }

  void startDrag()
  {
    for (int i = 0; i < this.wheelListeners.size(); i++)
      ((WheelListener)this.wheelListeners.get(i)).onScrollStart(this);
  }

  void endDrag()
  {
    for (int i = 0; i < this.wheelListeners.size(); i++)
      ((WheelListener)this.wheelListeners.get(i)).onScrollEnd(this);
  }

  /**
   * The rows are rebuilt on the next draw: on a change the old rows wait in the recycler for
   * reuse, on invalidation they are dropped.
   */
  void refreshData(boolean invalidated)
  {
    if (invalidated)
    {
      this.recycler.clearViews();
      this.itemsLayout.removeAllViews();
      this.scrollOffset = 0;
    }
    else
      this.recycler.recycleViews(this.itemsLayout, this.firstItem, new ItemRange(0, 0));
    invalidate();
  }

  /**
   * Moves the rows by distance pixels (down is positive, towards the first item). Past half a row
   * the next item becomes current; at either end the offset is left to grow, for the
   * WheelScrollListener to stop.
   */
  static void scrollBy(WheelView wheel, int distance)
  {
    wheel.scrollOffset += distance;
    int h = wheel.getItemHeight();
    int steps = wheel.scrollOffset / h;
    int rest = wheel.scrollOffset % h;
    if (rest > h / 2)
      steps++;
    else if (rest < -h / 2)
      steps--;
    int last = wheel.adapter.getItemCount() - 1;
    int item = Math.max(0, Math.min(last, wheel.currentItem - steps));
    int offset = wheel.scrollOffset - (wheel.currentItem - item) * h;
    wheel.setCurrentItem(item, false);
    wheel.scrollOffset = offset;
    wheel.invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return this.touchScroller.onTouchEvent(event);
  }

  private int getItemHeight()
  {
    return getHeight() / VISIBLE;
  }

  // Keeps rows for the five visible items and one more each side, reusing the recycled ones.
  private void buildViews()
  {
    ItemRange range = new ItemRange(this.currentItem - VISIBLE / 2 - 1, VISIBLE + 2);
    this.firstItem = this.recycler.recycleViews(this.itemsLayout, this.firstItem, range);
    if (this.itemsLayout.getChildCount() == 0)
      this.firstItem = range.first;
    while (this.firstItem > range.first)
    {
      this.firstItem -= 1;
      this.itemsLayout.addView(itemView(this.firstItem), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
    }
    for (int i = this.firstItem + this.itemsLayout.getChildCount(); i < range.first + range.count; i++)
      this.itemsLayout.addView(itemView(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
  }

  private View itemView(int index)
  {
    if ((index >= 0) && (index < this.adapter.getItemCount()))
      return this.adapter.getItem(index, this.recycler.getItemView(), this.itemsLayout);
    return this.adapter.getView(this.recycler.getEmptyView(), this.itemsLayout);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    if (this.adapter == null)
      return;
    buildViews();
    int h = getItemHeight();
    int w = getWidth();
    int rows = this.itemsLayout.getChildCount();
    this.itemsLayout.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rows * h, MeasureSpec.EXACTLY));
    this.itemsLayout.layout(0, 0, w, rows * h);
    int top = (getHeight() - h) / 2;
    canvas.save();
    canvas.translate(0, top + this.scrollOffset - (this.currentItem - this.firstItem) * h);
    this.itemsLayout.draw(canvas);
    canvas.restore();
    canvas.drawLine(0, top, w, top, this.linePaint);
    canvas.drawLine(0, top + h, w, top + h, this.linePaint);
  }
}
