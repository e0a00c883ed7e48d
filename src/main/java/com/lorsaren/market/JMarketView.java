package com.lorsaren.market;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.network.MarketSettingsStore;
import com.app.network.QuoteHost;
import com.brilaria.net.TradeController;
import com.lorsaren.ActivityInterface;
import com.lorsaren.JMain;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.widget.NewGuideViewFactory;
import com.search.AlertHelper;
import com.search.AppConfig;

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
		case 89:
			requestData();
			break;
		case 16:
			// data came: the connection status is over
			this.statusView.setText("");
			this.quoteView.redraw();
			break;
		case 1365:
			this.statusView.setText(this.message);
			break;
		case 1124:
		case 1125:
			// the option chain's options or their quotes came
			if (this.quoteView.grid != null) {
				this.quoteView.grid.updateCells();
			}
			break;
		case QuoteHost.QUOTE_DOWN:
			if (!queueDialogByCode(code)) {
				AlertHelper.showNetworkDownDialog(this);
			}
			break;
		default:
			if (this.newsPanel != null && this.newsPanel.handleAction(code, this.message)) {
				break;
			}
			if (!this.tradeClient.onScreenAction(this, code)) {
				super.handleAction(code);
			}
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
	public QuoteListPager listPager;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.listPager = this.quoteView.pager;
		// a message or warning that came before the screen opened
		new JMarketViewLoadTask(this).execute(new Object[0]);
	}

	// The title's tap: the lists the quote list shows, the one on screen marked.
	public void showDropDown(View title) {
		// the groups as the block set-up chose them; the list on screen keeps its mark
		java.util.ArrayList lists = this.marketClient.markets;
		Object shown = this.selectedPosition >= 0 && this.selectedPosition < lists.size() ? lists.get(this.selectedPosition) : null;
		this.marketClient.listGroups();
		this.selectedPosition = lists.indexOf(shown);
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

	// the contract page: a contract of the list opened on its trend, K-line or tick details page
	public static com.lorsaren.market.update.RootViewAnimator actionQueue = null;
	public ChartController chart = null;
	public com.lorsaren.market.update.PageIndicator pageIndicator = null;
	private com.lorsaren.market.update.TaxisTableView taxisView = null;
	private android.view.View chartBar = null;
	private android.view.ViewGroup panelLayout = null;
	// the list's page mode, back when the contract page closes
	private int listViewType = 0;
	public long lastClickTime = 0;
	public int quoteCount = 0;
	public int quotePosition = 0;
	public boolean timeShareMode = false;
	public boolean kLinePending = false;
	public boolean restoreRange = false;
	// set when the quote panel overlay shows the server-switch dialog
	public boolean switchPending = false;

	/** Opens the contract in row index of the quote list on the page last shown. */
	public final void openQuote(int index) {
		if (this.chart == null) {
			this.chartBar = getLayoutInflater().inflate(R.layout.chart_bar, null);
			((android.view.ViewGroup) this.quoteView.getParent()).addView(this.chartBar, 2);
			this.panelLayout = (android.view.ViewGroup) this.chartBar.findViewById(R.id.chart_panel);
			this.pageIndicator = new com.lorsaren.market.update.PageIndicator(this.chartBar, this);
			this.taxisView = new com.lorsaren.market.update.TaxisTableView(this.panelLayout, this);
			actionQueue = new com.lorsaren.market.update.RootViewAnimator(this.quoteView, this);
			int[] buttons = { R.id.chart_trend, R.id.chart_kline, R.id.chart_detail, R.id.chart_period,
					R.id.chart_cycle, R.id.chart_zoom_in, R.id.chart_shrink };
			for (int i = 0; i < buttons.length; i++) {
				this.chartBar.findViewById(buttons[i]).setOnClickListener(new ChartBarClickListener(this));
			}
			this.chartBar.findViewById(R.id.chart_toggle).setOnClickListener(new ToggleClickListener(this));
			this.chartBar.findViewById(R.id.chart_news).setOnClickListener(new NewsToggleClickListener(this));
			this.chartBar.findViewById(R.id.chart_prev).setOnClickListener(new PrevClickListener(this));
			this.chartBar.findViewById(R.id.chart_next).setOnClickListener(new NextClickListener(this));
			bindRequestCodes();
			this.marketClient.openQuote(this.marketClient.records()[index]);
			this.chart = new ChartController(this);
			initTradeButtons();
		}
		if (this.quoteView.chart == null) {
			this.listViewType = this.marketClient.viewType;
		}
		this.quoteCount = this.marketClient.records().length;
		this.chartBar.setVisibility(android.view.View.VISIBLE);
		this.quoteView.chart = this.chart;
		this.chart.requestQuote(index);
	}

	@Override
	public void onBackPressed() {
		if (this.quoteView.chart == null) {
			super.onBackPressed();
			return;
		}
		// back to the quote list, which asks for its page again (a searched code its quote)
		showCharts(this);
		this.quoteView.chart = null;
		this.chartBar.setVisibility(android.view.View.GONE);
		this.marketClient.viewType = this.listViewType;
		if (this.marketClient.quoteTable.isSpecialMode) {
			this.listPager.submitQueryCode(getTitleName());
		} else {
			this.marketClient.refresh(false);
		}
		this.quoteView.resetView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from the quote panel overlay: the panel is on the page again with the next quote
		if (this.panelLayout != null) {
			this.panelLayout.setVisibility(android.view.View.VISIBLE);
		}
		// back from the K-line settings: the period they chose
		if (this.quoteView.chart != null && this.chart.screen == ChartController.KLINE) {
			this.quoteView.post(new KLinePeriodRunnable(this));
		}
	}

	// a tap on a chart: the quote panel as an overlay of the screen
	static void openQuotePanel(JMarketView view) {
		view.panelLayout.removeAllViews();
		view.panelLayout.setVisibility(android.view.View.GONE);
		view.taxisView.openTaxisTable();
	}

	// to the K-line page; animate when the move is not queued on actionQueue
	static void showKLinePage(JMarketView view, boolean animate) {
		view.chart.show(ChartController.KLINE);
		if (animate) {
			actionQueue.switchAnimation(65303);
			actionQueue.startAnimation();
		}
	}

	// to the trend page
	static void showTrendPage(JMarketView view, boolean animate) {
		view.chart.show(ChartController.TREND);
		if (animate) {
			actionQueue.switchAnimation(65301);
			actionQueue.startAnimation();
		}
	}

	// to the tick details page
	static void showDetailPage(JMarketView view) {
		view.chart.show(ChartController.DETAIL);
	}

	// the tab buttons show which page is on; the page's other buttons leave them
	public void onTabSelected(int id) {
		if (id == R.id.chart_trend || id == R.id.chart_kline || id == R.id.chart_detail) {
			this.chartBar.findViewById(R.id.chart_trend).setSelected(id == R.id.chart_trend);
			this.chartBar.findViewById(R.id.chart_kline).setSelected(id == R.id.chart_kline);
			this.chartBar.findViewById(R.id.chart_detail).setSelected(id == R.id.chart_detail);
		}
	}

	public com.lorsaren.market.update.TaxisTableView getTaxisTableView() {
		return this.taxisView;
	}

	/** The quote panel shows the open contract's quote, by the kind of its market. */
	public void requestData() {
		com.game.packet.QuoteRecord q = this.marketClient.quote;
		com.game.packet.MarketInfo market = q == null ? null : com.game.packet.MarketTable.getInstance().findEntry(q.instrument.key.market);
		if (this.quoteView.chart == null || market == null) {
			return;
		}
		// futures kinds take the futures panel; other kinds are the panel types of QuoteUpdateListener
		this.taxisView.onQuoteUpdate(q, market.volumeUnit, QuoteHost.unitType(market.kind) == 1 ? 1 : market.kind);
		android.view.View panel = this.taxisView.currentView();
		if (panel.getParent() == null && this.panelLayout.getVisibility() == android.view.View.VISIBLE) {
			this.panelLayout.removeAllViews();
			this.panelLayout.addView(panel);
		}
	}

	// the menu grid, the set-up screens it opens and the feature guides
	MenuData menuData;
	PopupWindow menuPopup;
	public PopupWindow guidePopup;

	// The menu key shows the menu grid at the bottom, or hides it.
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			return super.onKeyUp(keyCode, event);
		}
		if (this.menuPopup == null) {
			this.menuData = new MenuData(getResources().getStringArray(R.array.market_menu), new int[] {
					R.drawable.icon_menu_sort, R.drawable.icon_menu_self, R.drawable.icon_menu_block,
					R.drawable.icon_menu_warning, R.drawable.icon_menu_help });
			GridView grid = new GridView(this);
			grid.setNumColumns(this.menuData.getItems().length);
			grid.setAdapter(new MenuItemAdapter(this, this));
			grid.setOnItemClickListener(new MenuItemClickListener(this));
			this.menuPopup = new PopupWindow(grid, -1, -2);
		}
		if (this.menuPopup.isShowing()) {
			this.menuPopup.dismiss();
		} else {
			this.menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		return true;
	}

	// opens a screen over this one
	public void startPage(Class page) {
		startActivity(new Intent(this, page));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			showGuide(1);
		}
	}

	// A feature's guide over the screen until it is tapped, once: 1 the blocks, 2 the trend, 3 the
	// K-line, 5 the options; any other is shown each time.
	public void showGuide(int option) {
		MarketSettingsStore settings = AppConfig.getInstance().marketSettings;
		int[] seen = { 0, settings.guideBlock, settings.guideTrend, settings.guideKline, 0, settings.guideOption };
		if ((option < seen.length && seen[option] != 0) || (this.guidePopup != null && this.guidePopup.isShowing())) {
			return;
		}
		View guide = NewGuideViewFactory.create(option, this);
		guide.setOnClickListener(new GuideClickListener(this, option));
		this.guidePopup = new PopupWindow(guide, -1, -1);
		this.guidePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	// the K-line settings: on the K-line page the menu opens them; a screen of theirs passes the
	// quote link's failure (81) back for the reconnect dialog over it
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.removeGroup(R.id.kline_settings);
		if (this.quoteView.chart != null && this.chart.screen == ChartController.KLINE) {
			Class[] screens = { JQuoteKlineNorm.class, JQuoteKLineAverage.class, JQuoteKLineNormSetup.class };
			int[] titles = { R.string.kline_norm, R.string.kline_average, R.string.kline_norm_setup };
			for (int i = 0; i < screens.length; i++) {
				menu.add(R.id.kline_settings, 0, 0, titles[i]).setIntent(new android.content.Intent(this, screens[i]));
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getGroupId() == R.id.kline_settings) {
			startActivity(item.getIntent());
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	public void onChildAction(ActivityInterface child, int code) {
		if (!child.queueDialogByCode(code)) {
			AlertHelper.showTaxisDialog(child);
		}
	}

	// the option chain
	/** Opens the option selected in the chain, its underlying kept live beside it (OptionsTaxisPanel). */
	public final void openOption() {
		com.app.network.StockListManager chain = this.marketClient.stockManager;
		this.marketClient.subscription.current = chain.getMainData();
		this.marketClient.subscription.position = chain.currentIndex;
		openQuote(chain.currentIndex);
	}

	// the rows of a SelectableTextAdapter list: which one is marked, and each row's view type
	public java.util.List<Boolean> selected = new java.util.ArrayList<Boolean>();
	public int[] itemTypes = new int[0];

	// A dialog of this screen was cancelled (DialogCancelListener, after it dismissed the dialog):
	// nothing of the screen waits on one.
	public void onDialogCancel() {
	}

	// the contract page's touch and refresh
	// the page's tab (marketClient.tabType): 29184 the charts, 28928 the open contract's news
	public com.lorsaren.market.update.NewsPanel newsPanel = null;
	private android.widget.FrameLayout newsContainer = null;

	// the news tab: the open contract's news, from its news title, in place of the charts
	static void showNews(JMarketView view) {
		if (view.newsContainer == null) {
			view.newsContainer = new android.widget.FrameLayout(view);
			ViewGroup page = (ViewGroup) view.quoteView.getParent();
			page.addView(view.newsContainer, page.indexOfChild(view.quoteView) + 1,
					new android.widget.LinearLayout.LayoutParams(-1, -1));
		}
		view.newsContainer.removeAllViews();
		view.newsPanel = new com.lorsaren.market.update.NewsPanel(view, view.marketClient, 3843,
				com.search.Codec.encode(view.marketClient.quote.instrument.key.code).trim());
		view.newsContainer.addView(view.newsPanel.view);
		new TabVisibilityRunnable(view).run();
	}

	// back to the charts
	static void showCharts(JMarketView view) {
		view.marketClient.tabType = 29184;
		new TabVisibilityRunnable(view).run();
	}

	static void showQuoteView(JMarketView view) {
		view.quoteView.setVisibility(View.VISIBLE);
		if (view.newsContainer != null) {
			view.newsContainer.setVisibility(View.GONE);
		}
	}

	static void hideQuoteView(JMarketView view) {
		view.quoteView.setVisibility(View.GONE);
		view.newsContainer.setVisibility(View.VISIBLE);
	}

	// the trade buttons
	/** The buttons under the chart, on the contract shown (openQuote builds them with the page). */
	private void initTradeButtons() {
		this.panel = new com.lorsaren.market.update.TradeButtonsPanel(this.chartBar.findViewById(R.id.trade_buttons), this);
		this.panel.bindListener(new FastTradeListener(this));
	}

	// the request codes and market dialogs
	// set by the resume and continue dialogs; cleared by the continue and cancel ones
	public boolean resumeRequested = false;
	public boolean dialogShown = false;

	// the contract page's info buttons, and a long press on its quote panel
	private void bindRequestCodes() {
		this.chartBar.findViewById(R.id.chart_f10).setOnClickListener(new OpenF10Listener(this));
		this.chartBar.findViewById(R.id.chart_newslist).setOnClickListener(new OpenNewsListener(this));
		this.chartBar.findViewById(R.id.chart_warning).setOnClickListener(new OpenWarningsListener(this));
		this.panelLayout.setOnLongClickListener(new QuoteLongClickListener(this));
	}

	// The quote session is up again (socket thread): the contract page asks for its data again.
	public final void onSessionBack() {
		if (this.quoteView.chart != null) {
			this.quoteView.post(new QueryRunnable(this));
		}
	}

	// the trade buttons' bar, which the fast trade's toggle opens and closes
	public com.lorsaren.market.update.TradeButtonsPanel panel = null;
	// the button whose touch area TouchAreaExpander grows; the quote list's adapter and detail
	// view, which JMarketViewRefreshClickListener refreshes: none on this screen
	View expandView = null;
	android.widget.BaseAdapter listAdapter = null;
	View detailView = null;

	// the fast trade's reset: each trade button can be pressed again
	static void resetTrade(JMarketView view) {
		for (int i = 1; i <= 5; i++) {
			view.panel.setButtonEnabled(i, true);
		}
	}

	void resetSelection() {
		for (int i = 0; i < this.selected.size(); i++) {
			this.selected.set(i, false);
		}
	}

	void refreshDetail() {
		this.detailView.invalidate();
	}
}
