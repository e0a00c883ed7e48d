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
 * One row per normIds entry, labelled by normLabels at the same position and checked when its id
 * is in ids (IndicatorCheckListener keeps that list).
 */
final class KLineNormSetupAdapter extends BaseAdapter
{
  final JQuoteKLineNormSetup setup;
  private LayoutInflater inflater;
  private View.OnClickListener checkListener = new IndicatorCheckListener(this);

  public KLineNormSetupAdapter(JQuoteKLineNormSetup setup, Context context)
  {
    this.setup = setup;
    this.inflater = LayoutInflater.from(context);
  }

  public final int getCount()
  {
    return this.setup.normIds.length;
  }

  public final Object getItem(int position)
  {
    // No item objects are returned, so callers must work from the position.
    return null;
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    NormSetupItemHolder holder;
    // Holder pattern: widgets are looked up once per inflated row and reused through the view's
    // tag.
    if (view == null)
    {
      view = this.inflater.inflate(R.layout.item_blocksetup, null);
      holder = new NormSetupItemHolder(this);
      holder.checkBox = ((CheckBox)view.findViewById(R.id.cbsetupblock));
      holder.upButton = ((Button)view.findViewById(R.id.set_up));
      holder.downButton = ((Button)view.findViewById(R.id.set_down));
      view.setTag(holder);
    }
    else
    {
      holder = (NormSetupItemHolder)view.getTag();
    }
    // All three widgets take the norm id as their view id, so their listeners identify the item by
    // getId rather than by list position.
    int id = this.setup.normIds[position];
    holder.upButton.setId(id);
    holder.downButton.setId(id);
    holder.checkBox.setId(id);
    holder.checkBox.setText(this.setup.normLabels[position]);
    int count = this.setup.ids.length;
    // The check is cleared first because a recycled row keeps its previous state. It is set only
    // if the id is in ids; for example, with ids {3, 7} the row with id 7 is
    // checked.
    holder.checkBox.setChecked(false);
    for (int k = 0; k < count; k++)
    {
      if (id == this.setup.ids[k])
      {
        holder.checkBox.setChecked(true);
        holder.checkBox.setEnabled(true);
        break;
      }
    }
    // A focusable checkbox inside a list row would take focus away from the row itself.
    holder.checkBox.setFocusable(false);
    holder.checkBox.setOnClickListener(this.checkListener);
    holder.upButton.setOnClickListener(new NormSetupUpListener(this));
    holder.downButton.setOnClickListener(new NormSetupDownListener(this));
    return view;
  }
}
