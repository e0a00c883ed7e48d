/*
 * Handles a tap on a NewsPanel's news list row. After the debounce, it either records the row as
 * read and pending or makes it the current item, then asks the NewsManager to show that row.
 */
package com.lorsaren.market.update;

import android.view.View;
import android.widget.AdapterView;

import com.app.network.NewsManager;
import com.lorsaren.UiDispatcher;

/**
 * 资讯列表项点击事件监听器。
 */
final class NewsItemClickListener implements AdapterView.OnItemClickListener
{

	private final NewsManager news;

	private NewsPanel owner;

	/**
	 * 构造器
	 *
	 * @param newPanel 产生该事件的界面
	 * @param newsManager 资讯管理实例
	 */
	NewsItemClickListener(NewsPanel newPanel, NewsManager newsManager) {
		this.owner = newPanel;
		this.news = newsManager;
	}

	/**
	 * 处理列表项点击
	 */
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		NewsPanel.setTab(28928);

		if (Math.abs(this.owner.lastClickTime - System.currentTimeMillis()) < 800) {
			this.owner.lastClickTime = System.currentTimeMillis();

			return; // 800毫秒内的重复点击不响应
		}

		// With more than one selected item, the row is marked read, clickMode becomes 3 and
		// pendingIndex is set two below the row, so row 5 gives 3. Otherwise currentCode comes
		// from items[position]. Unlike ContractNewsClickListener, the position is not shifted for
		// a title row.
		if (this.owner.selectedItems.size() > 1) {
			this.owner.readFlags.set(position, true);

			this.owner.clickMode = 3;
			this.owner.pendingIndex = position - 2;
		} else {
			this.owner.currentCode = this.owner.dataSet.items[position].content;

			this.owner.adapter.notifyDataSetChanged();
		}

		UiDispatcher.showStatus(86);

		// Both paths show the item at the unshifted position.
		this.news.showItem(position);

		this.owner.lastClickTime = System.currentTimeMillis();
	}

}
