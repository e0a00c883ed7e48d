/*
 * Binds one row for each entry of the owner's parallel names, ids and checkedStates arrays. Each
 * row has a check box labelled with the name, plus up and down buttons. Rows are recycled through
 * SetupItemHolder. Every control gets the entry's id as its view id, so the listeners can tell
 * from the view which entry was clicked.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.haitongqihuo.R;

final class SetupItemAdapter extends BaseAdapter
{
  /**
   * One instance serves every row's check box, while the up and down listeners are created again
   * on each bind.
   */
  private View.OnClickListener checkListener = new SelTaxiCheckListener(this);
  private LayoutInflater inflater;
  final JQuoteSelTaxiSetup owner;

  public SetupItemAdapter(JQuoteSelTaxiSetup setup, Context context)
  {
    this.owner = setup;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final int getCount()
  {
    return this.owner.names.length;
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
  public final View getView(int position, View view, ViewGroup parent)
  {
    SetupItemHolder holder;
    if (view == null)
    {
      view = this.inflater.inflate(R.layout.item_selsetup, null);
      holder = new SetupItemHolder(this);
      holder.upButton = (Button)view.findViewById(R.id.set_up);
      holder.downButton = (Button)view.findViewById(R.id.set_down);
      holder.checkBox = (CheckBox)view.findViewById(R.id.set_delete);
      // Overwritten further down by checkedStates on every bind, whether the row is new or
      // recycled.
      holder.checkBox.setChecked(true);
      view.setTag(holder);
    }
    else
    {
      holder = (SetupItemHolder)view.getTag();
    }
    // The item id is carried by every control of the row
    int id = this.owner.ids[position];
    holder.checkBox.setId(id);
    holder.upButton.setId(id);
    holder.downButton.setId(id);
    holder.checkBox.setText(this.owner.names[position]);
    holder.checkBox.setFocusable(false);
    holder.checkBox.setOnClickListener(this.checkListener);
    holder.upButton.setOnClickListener(new SelTaxiUpClickListener(this));
    holder.downButton.setOnClickListener(new SelTaxiDownClickListener(this));
    holder.checkBox.setChecked(this.owner.checkedStates[position]);
    return view;
  }
}
