package com.lorsaren.trade;

import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.lorsaren.ActivityInterface;

import java.util.Vector;

/**
 * The query screen (1 positions, 2 orders, 3 trades, 4 cancel) with its trade table. Not
 * written yet: only the members its listeners, JTradeTableInfo and the trade controller name.
 */
public class ListViewTable extends ActivityInterface {
	public static ListViewTable instance = null;
	static String[] menuTexts = new String[0];
	static int[] menuIcons = new int[0];

	public int page = 0;
	public int tableType = 0;
	int tableMode = 0;
	int startRow = 0;
	int startColumn = 0;
	int queryMode = 0;
	PopupWindow menuPopup;
	BaseAdapter menuAdapter;
	TradeInfo tradeInfo = new TradeInfo();

	// how the order screen is entered
	static final class TradeInfo {
		int entryType;
	}

	public void onEmptyPage() {
	}

	public Vector getCheckedStates() {
		return null;
	}

	void onRowsAdded() {
	}

	void onTableDrawn() {
	}

	void previousPage() {
	}

	void nextPage() {
	}

	void onSelectedRowClicked() {
	}

	void cancelQuery() {
	}

	void clearData() {
	}

	void prepareQuery() {
	}

	void requestQuery(int mode) {
	}

	void queryFunds() {
	}

	void updateMenuItems() {
	}

	void handleMenuItem(int position) {
	}

	void startMarketQuery() {
	}

	void startMarketOrder() {
	}
}
