package com.lorsaren.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.packet.MarketList;
import com.lorsaren.haitongqihuo.R;

/**
 * The entries of the market drop-down: the lists of the quote host (its groups and the
 * favourites), the one on screen marked.
 */
final class DropDownAdapter extends BaseAdapter
{
  private JMarketView owner;

  DropDownAdapter(JMarketView paramJMarketView)
  {
    this.owner = paramJMarketView;
  }

  @Override
  public final int getCount()
  {
    return this.owner.marketClient.markets.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.owner.marketClient.markets.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ItemHolder holder;
    if (paramView == null)
    {
      paramView = View.inflate(this.owner, R.layout.dropdown_item, null);
      holder = new ItemHolder(this);
      holder.titleView = (TextView)paramView.findViewById(R.id.dropdown_title);
      paramView.setTag(holder);
    }
    else
      holder = (ItemHolder)paramView.getTag();
    holder.titleView.setText(((MarketList)getItem(paramInt)).getTitle());
    holder.titleView.setBackgroundColor(paramInt == this.owner.selectedPosition ? 0xFF414141 : 0xFF000000);
    return paramView;
  }
}
