package com.lorsaren.market;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView: their count, a view for each, and a blank view for the rows past either end.
 * convertView is a view the wheel took out of use earlier, or null.
 */
public interface WheelAdapter
{
  public abstract int getItemCount();

  public abstract View getItem(int index, View convertView, ViewGroup parent);

  public abstract View getView(View convertView, ViewGroup parent);

  public abstract void registerDataSetObserver(DataSetObserver observer);

  public abstract void unregisterDataSetObserver(DataSetObserver observer);
}
