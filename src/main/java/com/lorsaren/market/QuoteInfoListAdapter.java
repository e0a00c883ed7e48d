/*
 * Feeds the info page's list with one row per entry in infoData.infoItems. Each item's label holds
 * a numeric id, its value a time passed through Codec.format, and its hint the title. Rows whose
 * id is in readIds use one shared color for both texts; other rows use two separate colors.
 */
package com.lorsaren.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.packet.LabelTriple;
import com.search.Codec;
import com.lorsaren.haitongqihuo.R;

final class QuoteInfoListAdapter extends BaseAdapter
{
  private JQuoteMC page;

  QuoteInfoListAdapter(JQuoteMC page)
  {
    this(page, (byte)0);
  }

  private QuoteInfoListAdapter(JQuoteMC page, byte unused)
  {
    this.page = page;
  }

  public final int getCount()
  {
    return this.page.infoData.infoItems.size();
  }

  public final Object getItem(int position)
  {
    return null;
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    TextViewHolder holder;
    // Row views are recycled. A new view is inflated and stores its TextViewHolder as tag; a
    // reused view hands that holder back.
    if (view == null)
    {
      view = this.page.getLayoutInflater().inflate(R.layout.item_info, null);
      holder = new TextViewHolder(this);
      holder.timeText = ((TextView)view.findViewById(R.id.tvinfotime));
      holder.titleText = ((TextView)view.findViewById(R.id.tvinfotitlecontent));
      view.setTag(holder);
    }
    else
    {
      holder = (TextViewHolder)view.getTag();
    }
    // Odd positions get one background and even positions another, so rows alternate, starting
    // from position 0 as even.
    if (position % 2 != 0)
      view.setBackgroundResource(R.drawable.listview_mc2_bg);
    else
      view.setBackgroundResource(R.drawable.infolistview_bg);
    if ((this.page.infoData.infoItems.size() > 0) && (this.page.infoData.infoItems.get(position) != null))
    {
      // parseInt throws if a label is not a decimal integer.
      int id = Integer.parseInt(((LabelTriple)this.page.infoData.infoItems.get(position)).label);
      String time = Codec.format(((LabelTriple)this.page.infoData.infoItems.get(position)).value);
      String title = ((LabelTriple)this.page.infoData.infoItems.get(position)).hint;
      // Numbering starts at 1, so position 0 shows "1、" followed by the time.
      holder.timeText.setText(position + 1 + "、" + time);
      // Titles of 26 or more characters are cut to 23 plus "...". A 30-character title therefore
      // shows 26 characters, while a 25-character title is shown whole.
      if (title.length() >= 26)
        title = title.substring(0, 23) + "...";
      holder.titleText.setText(title);
      if (this.page.infoData.readIds.contains(id))
      {
        holder.titleText.setTextColor(-5000269);
        holder.timeText.setTextColor(-5000269);
      }
      else
      {
        holder.titleText.setTextColor(-13224394);
        holder.timeText.setTextColor(-11711155);
      }
    }
    return view;
  }
}
