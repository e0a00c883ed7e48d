package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.game.packet.MarketList;

/**
 * Switches the market list to the picked drop-down entry, then closes the drop-down.
 */
final class DropDownItemClickListener
  implements AdapterView.OnItemClickListener
{
  private final DropDownAdapter adapter;
  private JMarketView owner;

  DropDownItemClickListener(JMarketView owner, DropDownAdapter adapter)
  {
    this.owner = owner;
    this.adapter = adapter;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Picking the already selected entry only closes the drop-down.
    if (this.owner.selectedPosition == position)
    {
      this.owner.dropDown.dismiss();
      return;
    }
    adapter.notifyDataSetChanged();
    // Without a listPager, only the selection is recorded.
    if (this.owner.listPager != null)
    {
      this.owner.listPager.getSelectedIndex();
      // The position indexes both the host's markets and the adapter, so both must list
      // markets in the same order.
      this.owner.listPager.setMarkets(((MarketList)this.owner.marketClient.markets.get(position)).getNameList());
      // the option series of an underlying (the quote server's list 60) open the option chain
      if (!this.owner.quoteView.showOptions(position))
        this.owner.listPager.setSelectedIndex(position);
      this.owner.setTitle(((MarketList)this.adapter.getItem(position)).getTitle());
    }
    this.owner.selectedPosition = position;
    this.owner.dropDown.dismiss();
  }
}
