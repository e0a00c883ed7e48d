package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.haitongqihuo.R;

/**
 * One row per setup item, with a checkbox and up and down buttons. names, ids and checkedStates
 * are read by the same position, so ids and checkedStates must be at least as long as names.
 */
final class SetupItemAdapter extends BaseAdapter
{
  /**
   * One checkbox listener is shared by all rows.
   */
  private View.OnClickListener checkListener = new SelTaxiCheckListener(this);
  private LayoutInflater inflater;
  final JQuoteSelTaxiSetup owner;

  public SetupItemAdapter(JQuoteSelTaxiSetup paramJQuoteSelTaxiSetup, Context paramContext)
  {
    this.owner = paramJQuoteSelTaxiSetup;
    this.inflater = LayoutInflater.from(paramContext);
  }

  @Override
  public final int getCount()
  {
    return this.owner.names.length;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SetupItemHolder localHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.item_selsetup, null);
      localHolder = new SetupItemHolder(this);
      localHolder.upButton = (Button)paramView.findViewById(R.id.set_up);
      localHolder.downButton = (Button)paramView.findViewById(R.id.set_down);
      localHolder.checkBox = (CheckBox)paramView.findViewById(R.id.set_delete);
      // This default is overwritten on every bind by checkedStates.
      localHolder.checkBox.setChecked(true);
      paramView.setTag(localHolder);
    }
    else
    {
      localHolder = (SetupItemHolder)paramView.getTag();
    }
    // The item id is carried by every control of the row
    int i = this.owner.ids[paramInt];
    localHolder.checkBox.setId(i);
    localHolder.upButton.setId(i);
    localHolder.downButton.setId(i);
    localHolder.checkBox.setText(this.owner.names[paramInt]);
    localHolder.checkBox.setFocusable(false);
    localHolder.checkBox.setOnClickListener(this.checkListener);
    // New up and down listeners are created on every bind, including recycled rows.
    localHolder.upButton.setOnClickListener(new SelTaxiUpClickListener(this));
    localHolder.downButton.setOnClickListener(new SelTaxiDownClickListener(this));
    // setChecked does not fire the OnClickListener, so restoring the state is not treated as a
    // user click.
    localHolder.checkBox.setChecked(this.owner.checkedStates[paramInt]);
    return paramView;
  }
}
