package com.lorsaren.market;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.app.network.QuoteHost;
import com.brilaria.net.TradeController;
import com.lorsaren.ActivityInterface;
import com.lorsaren.JMain;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.trade.JTradeLogin;
import com.search.AlertHelper;

/**
 * The market screen, opened after the log-in: the quote list of a group, kept live by the quote
 * server.
 */
public class JMarketView extends ActivityInterface {
	public static JMarketView instance = null;
	public QuoteHost marketClient;
	public JViewQuote quoteView;
	// images of the ascending and descending sort marks; without them the grid draws arrows
	public Bitmap highlightFrom = null;
	public Bitmap highlightTo = null;
	private TextView titleView;
	private TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		this.marketClient = JMain.instance != null ? JMain.instance.client : new QuoteHost();
		updateScreenMetrics();
		setContentView(R.layout.market);
		this.titleView = (TextView) findViewById(R.id.market_title);
		this.statusView = (TextView) findViewById(R.id.market_status);
		this.quoteView = (JViewQuote) findViewById(R.id.quote_view);
		this.marketClient.startQuotes();
		this.quoteView.setModel(this.marketClient);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 6:
		case 24:
			this.quoteView.redraw();
			break;
		case 16:
			// data came: the connection status is over
			this.statusView.setText("");
			this.quoteView.redraw();
			break;
		case 1365:
			this.statusView.setText(this.message);
			break;
		case 34837:
			// the trade session's notices while this screen is in front
			showWarning(this.message);
			break;
		case 34848:
			// the trade server was silent too long while logged in: connect again
			this.tradeClient.connection.start();
			break;
		case QuoteHost.QUOTE_DOWN:
			if (!queueDialogByCode(code)) {
				AlertHelper.showNetworkDownDialog(this);
			}
			break;
		default:
			super.handleAction(code);
			break;
		}
	}

	public void setTitleText(CharSequence text) {
		this.titleView.setText(text);
	}

	// the title of a list picked from the market drop-down
	public String getTitleName() {
		return String.valueOf(getTitle());
	}

	// Connects to the quote servers again and asks for the page on screen.
	public void reload() {
		this.marketClient.reconnect(true);
	}

	public void onProgressDismissed() {
		hideProgress();
	}

	// the quote list's drop-down, query codes and the messages on entry
	public int selectedPosition = 0;
	public PopupWindow dropDown;
	public KLinePager marketList;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.marketList = this.quoteView.pager;
		// a message or warning that came before the screen opened
		new JMarketViewLoadTask(this).execute(new Object[0]);
	}

	// The title's tap: the lists the quote list shows, the one on screen marked.
	public void showDropDown(View title) {
		DropDownAdapter adapter = new DropDownAdapter(this);
		ListView list = new ListView(this);
		list.setBackgroundColor(0xFF000000);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new DropDownItemClickListener(this, adapter));
		this.dropDown = new PopupWindow(list, title.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.dropDown.showAsDropDown(title);
	}

	public void showQueryDialog(View button) {
		this.quoteView.showQueryDialog();
	}

	// the trade login: the trade session and the menu item that opens its login
	public TradeController tradeClient = new TradeController();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.trade);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		openActivityWithType(JTradeLogin.class, 0);
		return true;
	}
}
