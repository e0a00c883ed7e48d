package com.lorsaren.market.update;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.network.NewsManager;
import com.app.network.QuoteHost;
import com.app.network.protocol.NewsPage;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;

import java.util.Vector;

/**
 * The news panel: the titles of a news level in a list with "more" at its foot, and an item's
 * text in place of the list. Mode 3841 starts from the first level of the news; 3842 and 3843
 * show the news of an instrument, whose news title the quote server gives: 3842 as the one
 * entry of a first level, 3843 as the header row of the list (NewsDataTask), which a tap
 * opens. The activity that holds the panel hands it its UI codes (handleAction).
 */
public final class NewsPanel
{
	public View view;
	public ListView listView;
	// the text of an item, shown in place of the list
	public View textPanel;
	private TextView textView;
	TextView loadingView;
	View headerView;
	TextView titleView;
	private TextView moreView;
	// "yes": NewsDataTask gives the instrument's title a moment to come
	String waitFlag = "yes";
	int mode;
	NewsPage dataSet = null;
	// the page the link's thread handed over, shown on the UI thread
	private NewsPage pendingSet = null;
	TitleAdapter adapter;
	long lastClickTime = 0;
	int clickMode = 0;
	int pendingIndex = 0;
	String currentCode = "";
	public Vector selectedItems = new Vector();
	// per row: its text was read
	public Vector readFlags = new Vector();
	ActivityInterface activity;
	private QuoteHost host;
	private NewsManager news;

	public NewsPanel(ActivityInterface activity, QuoteHost host, int mode, String code)
	{
		this.activity = activity;
		this.host = host;
		this.news = host.news;
		this.mode = mode;
		for (int i = 0; i < 200; i++) {
			this.readFlags.addElement(Boolean.FALSE);
		}
		this.view = activity.getLayoutInflater().inflate(R.layout.news_panel, null);
		this.listView = (ListView) this.view.findViewById(R.id.news_list);
		this.loadingView = (TextView) this.view.findViewById(R.id.news_loading);
		this.textPanel = this.view.findViewById(R.id.news_text_panel);
		this.textView = (TextView) this.view.findViewById(R.id.news_text);
		this.titleView = new TextView(activity);
		this.headerView = this.titleView;
		this.moreView = new TextView(activity);
		this.moreView.setText("更多资讯…");
		this.moreView.setOnClickListener(new MoreNewsClickListener(this, this.news));
		if (mode == 3843) {
			this.listView.addHeaderView(this.headerView);
			this.listView.setOnItemClickListener(new ContractNewsClickListener(this, this.news));
		} else {
			this.listView.setOnItemClickListener(new NewsItemClickListener(this, this.news));
		}
		this.listView.addFooterView(this.moreView);
		this.adapter = new TitleAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.news.reset();
		this.news.setNewsView(this);
		this.currentCode = code;
		setTab(28928);
		if (mode == 3841) {
			host.requestNews(true, 0, 0, 20);
		} else {
			host.requestNewsTitle(code);
		}
		new NewsDataTask(this).execute();
	}

	public final int getMode()
	{
		return this.mode;
	}

	// a page of titles came (on the link's thread): drawn when its UI code comes
	public final void setData(NewsPage page, Vector pages)
	{
		this.pendingSet = page;
	}

	public final void setRead(boolean[] flags)
	{
		for (int i = 0; i < flags.length && i < this.readFlags.size(); i++) {
			this.readFlags.set(i, Boolean.valueOf(flags[i]));
		}
	}

	/** The news codes of the holding activity: 22/23 titles, 38 a text, 898 nothing (more). */
	public final boolean handleAction(int code, String text)
	{
		this.dataSet = this.pendingSet;
		switch (code) {
		case 22:
		case 23:
			this.textPanel.setVisibility(View.GONE);
			refreshView();
			break;
		case 38:
			this.textView.setText(text);
			this.listView.setVisibility(View.GONE);
			this.textPanel.setVisibility(View.VISIBLE);
			break;
		case 898:
			if (this.dataSet == null && this.mode != 3843) {
				showNoNews(this);
			}
			break;
		default:
			return false;
		}
		this.activity.hideProgress();
		return true;
	}

	// back a level: from a text to its titles, from titles to the level above; false at the top
	public final boolean goBack()
	{
		if (this.textPanel.getVisibility() != View.VISIBLE && this.news.infoList.size() < 2) {
			return false;
		}
		this.news.showPrevious();
		return true;
	}

	void refreshView()
	{
		if (this.dataSet != null) {
			this.loadingView.setVisibility(View.GONE);
		}
		this.listView.setVisibility(View.VISIBLE);
		this.adapter.notifyDataSetChanged();
	}

	// the instrument's news as its title tells
	void reloadData()
	{
		this.news.reset();
		this.host.requestNews(true, this.news.getReadId(), 0, 20);
	}

	static void showNoNews(NewsPanel panel)
	{
		panel.loadingView.setText("暂无资讯");
		panel.loadingView.setVisibility(View.VISIBLE);
	}

	static void onTaskFinished(NewsPanel panel)
	{
		panel.waitFlag = "no";
	}

	// a tap in the news: the news tab is the one on screen
	static void setTab(int tab)
	{
		if (JMarketView.instance != null) {
			JMarketView.instance.marketClient.tabType = tab;
		}
	}
}
