package com.lorsaren.market;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps wheel item views taken out of the layout so they can be reused: itemViews holds real items
 * and emptyViews holds out-of-range ones.
 */
final class ViewRecycler
{
  private WheelView wheel;
  private List itemViews;
  private List emptyViews;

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
    List result = list;
    if (result == null) {
      result = new LinkedList();
    }
    result.add(view);
    return result;
  }

  // Moves children outside the range into the caches; returns the updated first index.
  public final int recycleViews(LinearLayout layout, int i, ItemRange range)
  {
    // touched only moves past kept children, because removeViewAt shifts the next child into the
    // same slot. For example, with first 3 and range 5..9, items 3 and 4 go and 5 is returned.
    int touched = 0;
    int first = i;
    while (touched < layout.getChildCount()) {
      if (!range.contains(i)) {
        View view = layout.getChildAt(touched);
        int itemCount = wheel.getAdapter().getItemCount();
        // On a non-cyclic wheel, indexes outside 0..itemCount-1 go to emptyViews and are later
        // served by getEmptyView.
        if (((i < 0) || (i >= itemCount)) && (!wheel.isCyclic())) 
          emptyViews = pushView(view, emptyViews);
        else {
          itemViews = pushView(view, itemViews);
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

  public final View getItemView() {
    return pollView(itemViews);
  }

  public final View getEmptyView() {
    return pollView(emptyViews);
  }

  public final void clearViews() {
    if (itemViews != null) {
      itemViews.clear();
    }
    if (emptyViews != null)
      emptyViews.clear();
  }
}
