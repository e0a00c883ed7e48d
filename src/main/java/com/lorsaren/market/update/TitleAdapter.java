/*
 * Serves the rows of the news title list from the owning NewsPanel's dataSet. It reads that field
 * on every call, so after the panel swaps dataSet only notifyDataSetChanged is needed. Each row is
 * a single reused TextView showing the number, title and time, greyed when the item was read.
 */
package com.lorsaren.market.update;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.market.news.NewsCache;
import com.game.packet.NewsItem;

/////////////////////////////////////////////////////////////////////////////
/**资讯标题列表：序号、标题和时间，已读的标题灰色
 */
final class TitleAdapter extends BaseAdapter
{
	private NewsPanel owner;

	TitleAdapter(NewsPanel panel)
	{
		this.owner = panel;
	}

	public final int getCount()
	{
		// With no page, or a page with no items, the count is 0, so the list shows no rows.
		return this.owner.dataSet == null || this.owner.dataSet.items == null ? 0 : this.owner.dataSet.items.length;
	}

	public final Object getItem(int position)
	{
		// The list only asks for positions below getCount, so dataSet and its items are present
		// here.
		return this.owner.dataSet.items[position];
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		TitleViewHolder holder;
		// A new row stores its holder as the tag, so a recycled convertView gives back the same
		// holder and TextView.
		if (convertView == null) {
			holder = new TitleViewHolder(this);
			holder.titleView = new TextView(this.owner.activity);
			holder.titleView.setPadding(8, 12, 8, 12);
			holder.titleView.setTag(holder);
			convertView = holder.titleView;
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}
		NewsItem item = this.owner.dataSet.items[position];
		// A row is read if NewsCache marks it under the page's infoIndex, or if readFlags is true
		// at this row; rows at or past readFlags' size rely on the cache alone.
		boolean read = NewsCache.isChecked(this.owner.dataSet.infoIndex, item.index)
				|| (position < this.owner.readFlags.size() && ((Boolean) this.owner.readFlags.get(position)).booleanValue());
		// a first level has no times
		String time = item.updateTime.startsWith("1970") ? "" : "  " + item.updateTime;
		// Numbering starts at 1: position 0 shows "1".
		holder.titleView.setText((position + 1) + "　" + item.content + time);
		holder.titleView.setTextColor(read ? 0xFF888888 : 0xFFFFFFFF);
		return convertView;
	}
}
/////////////////////////////////////////////////////////////////////////////
