package com.lorsaren.trade;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaria.net.TradeController;
import com.lorsaren.ActivityInterface;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;

import java.util.Vector;

/**
 * The query screen (1 positions, 2 orders, 3 trades, 4 cancel) with its trade table: a page of
 * the controller's rows at a time; a selected position opens the order screen to close it, the
 * checked orders of the cancel table are cancelled one by one.
 */
public class ListViewTable extends ActivityInterface implements View.OnClickListener {
	public static ListViewTable instance = null;
	static String[] menuTexts = new String[0];
	static int[] menuIcons = new int[0];
	private static final String[] TITLES = { "", "持仓", "当日委托", "当日成交", "撤单" };

	public int page = 0;
	public int tableType = 0;
	int tableMode = 0;
	int startRow = 0;
	int startColumn = 0;
	int queryMode = 0;
	PopupWindow menuPopup;
	BaseAdapter menuAdapter;
	TradeInfo tradeInfo = new TradeInfo();
	private TradeController trade;
	private TextView titleView;
	private JTradeTableInfo tableView;
	// the rows checked for the cancels under way, by table row
	private Vector checkedStates = new Vector();
	// the table each menu entry shows
	private int[] menuTypes = new int[0];

	// how the order screen is entered
	static final class TradeInfo {
		int entryType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.trade = JMarketView.instance.tradeClient;
		this.tableType = getIntent().getIntExtra("iType", 1);
		this.tableMode = this.tableType;
		instance = this;
		this.trade.notifyWaiters();
		// the table view starts empty, not with another screen's rows
		this.trade.clearData();
		setContentView(R.layout.trade_table);
		this.titleView = (TextView) findViewById(R.id.table_title);
		this.tableView = (JTradeTableInfo) findViewById(R.id.mytradetable);
		findViewById(R.id.table_order).setOnClickListener(new ListViewTableOrderListener(this));
		findViewById(R.id.table_order_alt).setOnClickListener(new ListViewTableOrderListener(this));
		findViewById(R.id.table_refresh).setOnClickListener(new ListViewTableRefreshListener(this));
		findViewById(R.id.table_refresh_alt).setOnClickListener(new ListViewTableRefreshListener(this));
		findViewById(R.id.table_first).setOnClickListener(new ListViewTableFirstPageListener(this));
		findViewById(R.id.table_market).setOnClickListener(new ListViewTableMarketListener(this));
		findViewById(R.id.table_close).setOnClickListener(new ListViewTableCloseListener(this));
		findViewById(R.id.table_funds).setOnClickListener(new ListViewTableFundListener(this));
		findViewById(R.id.table_menu).setOnClickListener(new ListViewTableMenuToggleListener(this));
		findViewById(R.id.table_cancel).setOnClickListener(this);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		this.menuAdapter = new ListViewTableImageAdapter(this, this);
		grid.setAdapter(this.menuAdapter);
		grid.setOnItemClickListener(new ListViewTableItemClickListener(this));
		grid.setOnKeyListener(new ListViewTableMenuKeyListener(this));
		this.menuPopup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		showType(this.tableType);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	// a table from its first page
	private void showType(int type) {
		this.tableType = type;
		this.tableMode = type;
		this.titleView.setText(TITLES[type]);
		findViewById(R.id.table_cancel).setVisibility(type == 4 ? View.VISIBLE : View.GONE);
		cancelQuery();
		clearData();
		prepareQuery();
		requestQuery(2);
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 6:
			this.titleView.setText(TITLES[this.tableType] + " 第" + (this.page + 1) + "页");
			this.tableView.invalidate();
			break;
		case 54:
			// the positions' floating profit and loss
			this.tableView.invalidate();
			break;
		case 34833:
			// the results of the cancels; the orders left
			this.checkedStates.removeAllElements();
			showWarning(this.message);
			requestQuery(2);
			break;
		default:
			if (!this.trade.onScreenAction(this, code)) {
				super.handleAction(code);
			}
			break;
		}
	}

	// the cancel button: a cancel (302) for each checked row, one after the other
	public void onClick(View v) {
		this.trade.pendingCancelRows.removeAllElements();
		this.checkedStates.removeAllElements();
		this.checkedStates.addElement(Boolean.FALSE);
		int rows = this.trade.rows == null ? 0 : this.trade.rows.length;
		for (int i = 1; i <= rows && i < this.trade.table.cells.length; i++) {
			boolean checked = this.trade.table.cells[i][0].label.isChecked();
			this.checkedStates.addElement(Boolean.valueOf(checked));
			if (checked) {
				this.trade.pendingCancelRows.addElement(String.valueOf(i - 1));
			}
		}
		if (this.trade.pendingCancelRows.size() == 0) {
			UiDispatcher.showAlert("请选择要撤销的委托！");
			return;
		}
		this.trade.cancelResults.setLength(0);
		showProgress();
		this.trade.cancelNext();
	}

	// the socket thread found the page past the last one: back to the last
	public void onEmptyPage() {
		this.page--;
		UiDispatcher.showAlert("已是最后一页！");
		requestQuery(1);
	}

	public Vector getCheckedStates() {
		return this.checkedStates;
	}

	void onRowsAdded() {
		// the controller sizes its pages itself
	}

	void onTableDrawn() {
		// nothing is drawn over the table
	}

	void previousPage() {
		if (this.page > 0) {
			this.page--;
			requestQuery(1);
		}
	}

	void nextPage() {
		this.page++;
		requestQuery(1);
	}

	void onSelectedRowClicked() {
		openOrderScreen();
	}

	// cancels still to send are dropped
	void cancelQuery() {
		this.trade.pendingCancelRows.removeAllElements();
		hideProgress();
	}

	void clearData() {
		this.trade.clearData();
		this.checkedStates.removeAllElements();
	}

	// the table's replies go to the table (not to fast trade's queries), from its first row
	void prepareQuery() {
		this.trade.clearContractQuery();
		this.trade.selectedRow = 1;
		showProgress();
	}

	// mode 1 the page again, 2 the first page
	void requestQuery(int mode) {
		if (mode == 2) {
			this.page = 0;
		}
		switch (this.tableType) {
		case 1:
			this.trade.queryHoldings(this.page);
			break;
		case 2:
			this.trade.queryOrders(this.page);
			break;
		case 3:
			this.trade.queryTrades(this.page);
			break;
		default:
			this.trade.queryTodayOrders(this.page);
			break;
		}
	}

	void queryFunds() {
		openActivity(JTradeFunds.class);
	}

	// the menu lists the other tables
	void updateMenuItems() {
		menuTexts = new String[TITLES.length - 2];
		menuIcons = new int[menuTexts.length];
		this.menuTypes = new int[menuTexts.length];
		int n = 0;
		for (int type = 1; type < TITLES.length; type++) {
			if (type != this.tableType) {
				menuTexts[n] = TITLES[type];
				menuIcons[n] = R.drawable.menu_icon;
				this.menuTypes[n++] = type;
			}
		}
	}

	void handleMenuItem(int position) {
		showType(this.menuTypes[position]);
	}

	// the market screen, which the trade screens were opened from
	void backToMarket() {
		finish();
	}

	// the order screen; from the positions, to close the selected one
	void openOrderScreen() {
		openActivityWithType(JTradeOrder.class, this.tableType == 1 && this.trade.rows != null ? JTradeOrder.FROM_POSITION : 0);
		finish();
	}
}
