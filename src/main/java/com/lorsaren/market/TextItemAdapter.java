package com.lorsaren.market;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over texts: each item is a centred TextView with getItem's text; the rows past
 * either end are blank TextViews.
 */
abstract class TextItemAdapter
  extends AbstractWheelAdapter
{
  private Context context;

  // The byte is the row kind; 0, the only one the screens use, is the plain TextView made here.
  TextItemAdapter(Context paramContext, byte paramByte)
  {
    this.context = paramContext;
  }

  public abstract int getCount();

  public abstract CharSequence getItem(int paramInt);

  @Override
  public final int getItemCount()
  {
    return getCount();
  }

  @Override
  public final View getItem(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView = textView(paramView);
    localTextView.setText(getItem(paramInt));
    return localTextView;
  }

  @Override
  public final View getView(View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView = textView(paramView);
    localTextView.setText("");
    return localTextView;
  }

  // Reuses the old row when there is one; the text colour comes from the context's theme.
  private TextView textView(View paramView)
  {
    if (paramView != null)
      return (TextView)paramView;
    TextView localTextView = new TextView(this.context);
    localTextView.setGravity(Gravity.CENTER);
    localTextView.setTextSize(18.0F);
    return localTextView;
  }
}
