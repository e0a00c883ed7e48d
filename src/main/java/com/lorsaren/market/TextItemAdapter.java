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
  TextItemAdapter(Context context, byte kind)
  {
    this.context = context;
  }

  public abstract int getCount();

  public abstract CharSequence getItem(int position);

  @Override
  public final int getItemCount()
  {
    return getCount();
  }

  @Override
  public final View getItem(int position, View view, ViewGroup parent)
  {
    TextView textView = textView(view);
    textView.setText(getItem(position));
    return textView;
  }

  @Override
  public final View getView(View view, ViewGroup parent)
  {
    TextView textView = textView(view);
    textView.setText("");
    return textView;
  }

  // Reuses the old row when there is one; the text colour comes from the context's theme.
  private TextView textView(View view)
  {
    if (view != null)
      return (TextView)view;
    TextView textView = new TextView(this.context);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(18.0F);
    return textView;
  }
}
