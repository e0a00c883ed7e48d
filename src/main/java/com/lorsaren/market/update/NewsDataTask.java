/*
 * Finishes a news request for a NewsPanel. The background step waits 1500 ms only when the panel's
 * waitFlag is "yes". Then, on the UI thread, a panel in mode 3843 shows either the news title or a
 * no-news state and is refreshed. NewsPanel.onTaskFinished is called on every path at the end.
 */
package com.lorsaren.market.update;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.app.network.NewsManager;
import com.lorsaren.UiDispatcher;
import com.lorsaren.market.JMarketView;

/**
 * GetDataTask - 资讯数据任务。
 *
 * <p>在后台线程中按需延时，随后在UI线程中刷新资讯显示。
 */
final class NewsDataTask extends AsyncTask
{

	private NewsPanel panel;

	NewsDataTask(NewsPanel panel) {
		this(panel, (byte) 0);
	}

	private NewsDataTask(NewsPanel panel, byte flags) {
		this.panel = panel;
	}

	/**
	 * 需要等待时，在后台线程中休眠1500毫秒。
	 *
	 * @return 总是返回null
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		try {
			// An interrupt is swallowed, so an interrupted wait simply ends early and the UI step
			// still runs.
			if (this.panel.waitFlag.equals("yes")) {
				Thread.sleep(1500);
			}
		} catch (InterruptedException e) {
			// 如果线程被中断，忽略异常
		}

		return null;
	}

	/**
	 * 后台任务执行完成后，在UI线程中更新资讯界面。
	 *
	 * <p>没有资讯数据时，在资讯界面上给出提示。
	 *
	 * @param result 从doInBackground返回的结果，总是为null
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		// Panels in other modes are left as they are, but they still reach onTaskFinished below.
		if (this.panel.mode == 3843) {
			NewsManager news = JMarketView.instance.marketClient.news;

			if (!news.isUpdated()) {
				// 尚无资讯数据

				this.panel.listView.removeHeaderView(this.panel.headerView);

				NewsPanel.showNoNews(this.panel);

				// Status 22 and the log entry appear only when the panel already has a data set.
				if (this.panel.dataSet != null) {
					UiDispatcher.showStatus(22);

					Log.e("SymbolNews", "GetDataTask--------");
				}

				int oldTabType;
				// If the tab lookup throws NullPointerException, the fallback value 28928 still
				// lets the alert below appear.
				try {
					oldTabType = JMarketView.instance.marketClient.tabType;
				} catch (NullPointerException e) {
					oldTabType = 28928;

					Log.d("SymbolNews", "获取当前界面类型失败。", e);
				}

				if (oldTabType == 28928) {
					UiDispatcher.showAlert("该商品暂无资讯");
				}
			} else {
				// 已有资讯数据，显示标题

				this.panel.loadingView.setVisibility(View.GONE);
				// The title is taken from the same NewsManager whose isUpdated check chose this
				// branch.
				this.panel.titleView.setText("1　" + news.getTitle());
			}

			// 强制刷新UI视图
			this.panel.refreshView();
		}

		NewsPanel.onTaskFinished(this.panel);
	}

}
