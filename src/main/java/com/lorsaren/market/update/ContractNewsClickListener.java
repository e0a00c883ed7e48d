/*
 * Handles a pick in a NewsPanel's news selection list. It hides the list, then either reloads the
 * panel for the title row or shows the chosen item through the NewsManager.
 */
package com.lorsaren.market.update;

import android.view.View;
import android.widget.AdapterView;

import com.app.network.NewsManager;
import com.lorsaren.UiDispatcher;

/**
 * 资讯列表选择事件监听器。
 *
 * <p>隐藏列表，并显示所选项；选中标题项时重新加载数据。
 */
final class ContractNewsClickListener implements AdapterView.OnItemClickListener
{

	private final NewsManager news;

	private NewsPanel owner;

	/**
	 * 构造器
	 *
	 * @param newPanel 产生该事件的界面
	 * @param newsManager 资讯管理实例
	 */
	ContractNewsClickListener(NewsPanel newPanel, NewsManager newsManager) {
		this.owner = newPanel;
		this.news = newsManager;
	}

	/**
	 * 处理列表项选择
	 */
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		NewsPanel.setTab(28928);

		// These steps run before the debounce check, so even a rejected tap hides the list and
		// sets clickMode to 1.
		this.owner.listView.setVisibility(View.GONE); // 隐藏选择列表

		this.owner.clickMode = 1;

		// Each rejected tap also resets lastClickTime, so repeated taps keep extending the window.
		// After a tap accepted at 0 ms, taps at 500 ms and 1000 ms are both dropped and one at
		// 1900 ms is handled. Math.abs makes a clock that went backwards also count as recent.
		if (Math.abs(this.owner.lastClickTime - System.currentTimeMillis()) < 800) {
			this.owner.lastClickTime = System.currentTimeMillis();

			return; // 800毫秒内的重复点击不响应
		}

		// When the list starts with a title row, positions shift down by one: row 0 becomes -1
		// (the title) and row 3 reads items[2].
		if (this.news.isUpdated() && (this.owner.mode == 3843)) {
			position -= 1; // 列表首项为标题项
		}

		this.owner.adapter.notifyDataSetChanged();

		UiDispatcher.showStatus(86);

		if (position == -1) { // 选中了标题项
			this.owner.currentCode = this.news.getTitle();

			this.owner.reloadData();
		} else {
			this.owner.currentCode = this.owner.dataSet.items[position].content;

			this.news.showItem(position);
		}

		this.owner.lastClickTime = System.currentTimeMillis();
	}

}
