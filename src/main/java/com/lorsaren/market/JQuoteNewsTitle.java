package com.lorsaren.market;

import android.os.Bundle;
import android.view.ViewGroup;

import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.update.NewsPanel;

/**
 * The news from its first level: titles, the titles under one, and a text; back goes up a level
 * (and closes at the top), refresh empties the news cache.
 */
public class JQuoteNewsTitle extends ActivityInterface {
	NewsPanel newsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_title);
		findViewById(R.id.news_back).setOnClickListener(new NewsTitleBackListener(this));
		findViewById(R.id.news_refresh).setOnClickListener(new NewsTitleRefreshListener(this));
		this.newsView = new NewsPanel(this, JMarketView.instance.marketClient, 3841, "");
		((ViewGroup) findViewById(R.id.news_container)).addView(this.newsView.view);
	}

	@Override
	public void handleAction(int code) {
		if (!this.newsView.handleAction(code, this.message)) {
			super.handleAction(code);
		}
	}
}
