/*
 * Shows account figures from the shared trade controller. onCreate calls queryFunds, and when
 * handleAction gets code 38 it copies the first five entries of accountSummary into the views
 * listed in VALUES, in order. Other codes go first to the controller's onScreenAction and, if it
 * returns false, to the base class. The refresh button queries again, and the menu button toggles
 * a focusable popup grid whose six entries open the order, table and transfer screens.
 */
package com.lorsaren.trade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaria.net.TradeController;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;

/**
 * The funds screen: the account's equity, available funds, margin, floating and closed profit
 * as the funds query (504) gives them.
 */
public class JTradeFunds extends ActivityInterface implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Indexed by onItemClick's position: 0 opens the order screen, 1 to 4 open ListViewTable with
	 * that table type, and 5 opens transfers.
	 */
	static String[] menuTitles = { "下单", "持仓", "当日委托", "当日成交", "撤单", "银期转账" };
	static int[] menuIcons = { R.drawable.menu_icon, R.drawable.menu_icon, R.drawable.menu_icon,
			R.drawable.menu_icon, R.drawable.menu_icon, R.drawable.menu_icon };
	// the views of the controller's accountSummary, in its order
	private static final int[] VALUES = { R.id.funds_interest, R.id.funds_enable, R.id.funds_margin,
			R.id.funds_income, R.id.funds_close };
	private TradeController trade;
	private PopupWindow menuPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_funds);
		this.trade = JMarketView.instance.tradeClient;
		findViewById(R.id.funds_back).setOnClickListener(this);
		findViewById(R.id.funds_refresh).setOnClickListener(this);
		findViewById(R.id.funds_menu).setOnClickListener(this);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new FundsGridAdapter(this, this));
		grid.setOnItemClickListener(this);
		this.menuPopup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.trade.queryFunds();
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 38:
			// accountSummary must hold at least five entries. Its index 1 is the value the
			// transfer screen labels as available funds.
			for (int i = 0; i < VALUES.length; i++) {
				((TextView) findViewById(VALUES[i])).setText(this.trade.accountSummary[i]);
			}
			break;
		default:
			if (!this.trade.onScreenAction(this, code)) {
				super.handleAction(code);
			}
			break;
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.funds_back) {
			finish();
		} else if (v.getId() == R.id.funds_refresh) {
			this.trade.queryFunds();
		} else if (this.menuPopup.isShowing()) {
			this.menuPopup.dismiss();
		} else {
			this.menuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}

	// the menu: the order screen, a table of the query screen, or the transfers
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.menuPopup.dismiss();
		if (position == 0) {
			// The order screen opens over this screen, which stays open underneath.
			openActivity(JTradeOrder.class);
		} else if (position == 5) {
			openActivityWithType(JTradeTransferring.class, 0);
		} else {
			// For example, position 3 opens ListViewTable with type 3, the trades table, and this
			// screen finishes. The order and transfer branches leave it open.
			openActivityWithType(ListViewTable.class, position);
			finish();
		}
	}
}
