package com.lorsaren.market;

import android.os.Bundle;
import android.widget.TextView;

import com.app.network.QuoteHost;
import com.lorsaren.ActivityInterface;
import com.lorsaren.JMain;

/**
 * The market screen, opened after the log-in.
 */
public class JMarketView extends ActivityInterface {
	public static JMarketView instance = null;
	public QuoteHost marketClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		this.marketClient = JMain.instance != null ? JMain.instance.client : new QuoteHost();
		TextView title = new TextView(this);
		title.setText("行情");
		setContentView(title);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void onProgressDismissed() {
		hideProgress();
	}
}
