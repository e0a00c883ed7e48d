package com.lorsaren.market;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.haitongqihuo.R;

final class StringListAdapter extends BaseAdapter
{
  private Activity context;
  private JMarketView owner;
  private int[] positions;
  private String[] items;

  public StringListAdapter(JMarketView marketView, Activity activity, String[] items)
  {
    this.owner = marketView;
    this.context = activity;
    this.items = items;
    // Filled with 0 to n-1: items {"A","B","C"} give positions {0,1,2}. The loop exits through
    // return once i reaches the length.
    this.positions = new int[items.length];
    for (int i = 0; ; i++)
    {
      if (i >= items.length)
        return;
      this.positions[i] = i;
    }
  }

  @Override
  public final int getCount()
  {
    if (this.items == null)
      return 0;
    return this.items.length;
  }

  @Override
  public final Object getItem(int position)
  {
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final int getItemViewType(int position)
  {
    // Returns the position itself, so each row reports its own view type.
    return this.positions[position];
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    TextView textView;
    if (view == null)
      textView = new TextView(this.context);
    else
      textView = (TextView)view;
    textView.setFocusable(false);
    textView.setSingleLine(true);
    textView.setTextColor(this.owner.getResources().getColorStateList(R.drawable.textviewstyle));
    // Gravity 17 is CENTER.
    textView.setGravity(17);
    textView.setTextSize(18.0F);
    textView.setText(this.items[position] + "  ");
    return textView;
  }
}
