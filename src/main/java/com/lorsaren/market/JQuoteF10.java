/*
 * Shows an instrument's F10 page, taking the code from the "title" extra. onCreate asks the quote
 * client's F10 data source for that code and then starts F10LoadTask. handleAction sets dataReady
 * when the quote server's F10 reply arrives, and retryLoad sends the same request again.
 * JMarketView.instance must already exist when this screen opens, because the data source is taken
 * from it.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.network.F10Data;
import com.app.network.QuoteHost;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;

/**
 * The F10 (company information) page of an instrument (extra "title": its code), or the notice
 * that there is none, from the quote server.
 */
public class JQuoteF10 extends ActivityInterface {
	/**
	 * Volatile, so a read made outside the UI thread sees the flag that handleAction sets.
	 */
	volatile boolean dataReady = false;
	F10Data dataSource;
	View f10LoadingView;
	View f10ContentView;
	View f10PromptView;
	TextView contentText;
	View iconView;
	TextView promptText;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.code = getIntent().getStringExtra("title");
		setContentView(R.layout.f10);
		this.f10LoadingView = findViewById(R.id.f10_loading);
		this.f10ContentView = findViewById(R.id.f10_content);
		this.f10PromptView = findViewById(R.id.f10_prompt);
		this.contentText = (TextView) findViewById(R.id.f10_text);
		this.iconView = findViewById(R.id.f10_icon);
		this.promptText = (TextView) findViewById(R.id.f10_prompt_text);
		findViewById(R.id.f10_close).setOnClickListener(new F10CloseListener(this));
		// The page shares the market screen's quote client rather than making its own.
		this.dataSource = JMarketView.instance.marketClient.f10;
		this.dataSource.request(this.code);
		new F10LoadTask(this).execute();
	}

	// no reply yet: ask once more
	static void retryLoad(JQuoteF10 page) {
		page.dataSource.request(page.code);
	}

	@Override
	public void handleAction(int code) {
		// Only the F10 reply is handled here; every other code goes to the base screen.
		if (code == QuoteHost.F10) {
			this.dataReady = true;
		} else {
			super.handleAction(code);
		}
	}
}
