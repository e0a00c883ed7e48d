package com.lorsaren.market;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps wheel item views taken out of the layout so they can be reused: cacheHead holds real items
 * and cacheTail holds out-of-range ones.
 */
final class ViewRecycler
{
  private WheelView wheel;
  private List cacheHead;
  private List cacheTail;

  public ViewRecycler(WheelView wheel)
  {
    this.wheel = wheel; 
  }
  
  /**
   * Removes and returns the oldest view. Returns null when the list is null or empty.
   */
  private static View pollView(List list)
  {
    View view = null;
    if ((list != null) && (list.size() > 0)) {
      view = (View)list.get(0);
      list.remove(0);
    }
    return view;
  }

  /**
   * Creates the list on first use and returns it, so callers must store the result.
   */
  private static List pushView(View view, List list)
  {
    List localList = list;
    if (localList == null) {
      localList = new LinkedList();
    }
    localList.add(view);
    return localList;
  }

  // Moves children outside the range into the caches; returns the updated first index.
  public final int recycleViews(LinearLayout layout, int i, ItemRange wvrange)
  {
    // touched only moves past kept children, because removeViewAt shifts the next child into the
    // same slot. For example, with first 3 and range 5..9, items 3 and 4 go and 5 is returned.
    int touched = 0;
    int first = i;
    while (touched < layout.getChildCount()) {
      if (!wvrange.contains(i)) {
        View view = layout.getChildAt(touched);
        int tail = wheel.getAdapter().getItemCount();
        // On a non-cyclic wheel, indexes outside 0..itemCount-1 go to cacheTail and are later
        // served by getLastView.
        if (((i < 0) || (i >= tail)) && (!wheel.isCyclic())) 
          cacheTail = pushView(view, cacheTail);
        else {
          cacheHead = pushView(view, cacheHead);
        }
        layout.removeViewAt(touched);
        if (touched == 0) {
          first += 1;
        }
      } else {
        touched += 1;
      }
      i += 1;
    }
    return first;
  }

  public final View getFirstView() {
    return pollView(cacheHead);
  }

  public final View getLastView() {
    return pollView(cacheTail);
  }

  public final void clearViews() {
    if (cacheHead != null) {
      cacheHead.clear();
    }
    if (cacheTail != null)
      cacheTail.clear();
  }
}
