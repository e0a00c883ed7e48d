/*
 * Gives wheel adapters a shared list of data-set observers. The list is created on the first
 * registration, and unregistering before any registration does nothing.
 */
package com.lorsaren.market;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

abstract class AbstractWheelAdapter
  implements WheelAdapter
{
  /**
   * Stays null until the first observer registers. Duplicates are kept, since a LinkedList allows
   * them.
   */
  private List observers;

  @Override
  public View getView(View convertView, ViewGroup parent)
  {
    return null;
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer)
  {
    if (this.observers == null)
      this.observers = new LinkedList();
    this.observers.add(observer);
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    if (this.observers != null)
      this.observers.remove(observer);
  }
}
