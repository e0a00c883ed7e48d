/*
 * Handles the load-more click on a NewsPanel. After the debounce it shows status 86, asks the
 * NewsManager for more items, sets clickMode to 2 and refreshes the adapter.
 */
package com.lorsaren.market.update;

import android.view.View;

import com.app.network.NewsManager;
import com.lorsaren.UiDispatcher;

/**
 * 资讯界面加载更多事件监听器。
 */
final class MoreNewsClickListener implements View.OnClickListener
{

	private final NewsManager news;

	private NewsPanel owner;

	/**
	 * 构造器
	 *
	 * @param newPanel 产生该事件的界面
	 * @param newsManager 资讯管理实例
	 */
	MoreNewsClickListener(NewsPanel newPanel, NewsManager newsManager) {
		this.owner = newPanel;
		this.news = newsManager;
	}

	/**
	 * 处理点击
	 */
	@Override
	public final void onClick(View v) {
		NewsPanel.setTab(28928);

		// This uses the same 800 ms window as the list listeners, and a rejected tap also resets
		// lastClickTime. Apart from setTab, nothing changes before this check.
		if (Math.abs(this.owner.lastClickTime - System.currentTimeMillis()) < 800) {
			this.owner.lastClickTime = System.currentTimeMillis();

			return; // 800毫秒内的重复点击不响应
		}

		UiDispatcher.showStatus(86);

		this.news.loadMore();

		this.owner.clickMode = 2;

		this.owner.adapter.notifyDataSetChanged();

		this.owner.lastClickTime = System.currentTimeMillis();
	}

}
