package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.network.TradeLogin;
import com.brilaria.protocol.ServerInfo;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.widget.FilterableAdapter;
import com.search.AppConfig;
import com.search.CompanyRecord;

/**
 * The trade server to log in to: the futures companies, searched by code, name or pinyin
 * initials. The one picked is kept with the trade server the auth reply's rights table hands the
 * account, for the trade login now and at the next start.
 */
public class TradeServerSelectPage extends ActivityInterface {
	View progressView;
	EditText searchEdit;
	FilterableAdapter serverAdapter;
	String pendingFilter = null;
	ListView filteredList;
	ListView serverList;
	View clearButton;
	View hintView;
	// the whole list, shown while the search box is empty
	private FilterableAdapter listAdapter;
	private TradeServerSelectHandler handler = new TradeServerSelectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_server_select);
		this.progressView = findViewById(R.id.server_progress);
		this.searchEdit = (EditText) findViewById(R.id.server_search);
		this.filteredList = (ListView) findViewById(R.id.server_filtered);
		this.serverList = (ListView) findViewById(R.id.server_list);
		this.clearButton = findViewById(R.id.server_clear);
		this.hintView = findViewById(R.id.server_hint);
		this.serverAdapter = new FilterableAdapter(this);
		this.listAdapter = new FilterableAdapter(this);
		this.filteredList.setAdapter(this.serverAdapter);
		this.serverList.setAdapter(this.listAdapter);
		this.searchEdit.addTextChangedListener(new TradeServerSearchWatcher(this));
		this.clearButton.setOnClickListener(new ClearTextClickListener(this));
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 38:
			// a list is in: the text typed meanwhile filters it now
			if (this.pendingFilter != null && this.serverAdapter.isLoaded()) {
				String text = this.pendingFilter;
				this.pendingFilter = null;
				this.searchEdit.setText(text);
			}
			this.handler.post(new HideServerProgressRunnable(this));
			break;
		case 1107:
			int position = Integer.parseInt(this.message);
			CompanyRecord record = this.filteredList.getVisibility() == View.VISIBLE ? this.serverAdapter.getItem(position) : this.listAdapter.getItem(position);
			ServerInfo server = JMarketView.instance.marketClient.rights.tradeServers[0];
			TradeLogin store = AppConfig.getInstance().tradeLogin;
			store.tradeName = record.name;
			store.tradeIp = server.host;
			store.tradePort = server.port;
			store.save();
			finish();
			break;
		default:
			super.handleAction(code);
			break;
		}
	}
}
