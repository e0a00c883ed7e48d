package com.lorsaren.market;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.haitongqihuo.R;

/**
 * Shows each string as a centered, single-line text view.
 */
final class StringListAdapter extends BaseAdapter
{
  private Activity context;
  private JMarketView owner;
  private int[] positions;
  private String[] items;

  public StringListAdapter(JMarketView paramJMarketView, Activity paramActivity, String[] paramArrayOfString)
  {
    this.owner = paramJMarketView;
    this.context = paramActivity;
    this.items = paramArrayOfString;
    // positions is the identity map, so getItemViewType returns the position itself.
    this.positions = new int[paramArrayOfString.length];
    for (int i = 0; ; i++)
    {
      if (i >= paramArrayOfString.length)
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
  public final Object getItem(int paramInt)
  {
    // Always null. Items are not exposed through this method.
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final int getItemViewType(int paramInt)
  {
    return this.positions[paramInt];
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView;
    // Recycled views are fully restyled below, since an earlier row may have changed them. Gravity
    // 17 is center.
    if (paramView == null)
      localTextView = new TextView(this.context);
    else
      localTextView = (TextView)paramView;
    localTextView.setFocusable(false);
    localTextView.setSingleLine(true);
    localTextView.setTextColor(this.owner.getResources().getColorStateList(R.drawable.textviewstyle));
    localTextView.setGravity(17);
    localTextView.setTextSize(18.0F);
    // Two trailing spaces are appended, e.g. "ABC" shows as "ABC  ".
    localTextView.setText(this.items[paramInt] + "  ");
    return localTextView;
  }
}
