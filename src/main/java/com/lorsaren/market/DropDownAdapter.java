/*
 * Feeds the market drop-down straight from the owner's marketClient.markets, reading that list on
 * every call, so the count and row titles follow its current contents. Rows are inflated once and
 * then reused, with their title view cached in an ItemHolder stored as the view's tag.
 */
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

  DropDownAdapter(JMarketView marketView)
  {
    this.owner = marketView;
  }

  @Override
  public final int getCount()
  {
    return this.owner.marketClient.markets.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.owner.marketClient.markets.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    ItemHolder holder;
    // A null view means no row is available for reuse, so one is inflated and its holder stored; a
    // reused row already carries its holder in the tag.
    if (view == null)
    {
      view = View.inflate(this.owner, R.layout.dropdown_item, null);
      holder = new ItemHolder(this);
      holder.titleView = (TextView)view.findViewById(R.id.dropdown_title);
      view.setTag(holder);
    }
    else
      holder = (ItemHolder)view.getTag();
    holder.titleView.setText(((MarketList)getItem(position)).getTitle());
    // The background is set on every call because a reused row keeps the colour of its previous
    // position.
    holder.titleView.setBackgroundColor(position == this.owner.selectedPosition ? 0xFF414141 : 0xFF000000);
    return view;
  }
}
