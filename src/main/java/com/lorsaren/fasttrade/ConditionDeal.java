/*
 * Uses the TradeController owned by JMarketView. A contract is picked through the market client's
 * selectCode, and its code and prices are read from trade.contract when 34818 arrives. List, add
 * and cancel requests go to the trade side, and their answers return through handleAction.
 * listType remembers which list was shown, so an add or a cancel refreshes that same list. orders
 * keeps the rows last listed, and a cancel maps the list's page and row back into it.
 */
package com.lorsaren.fasttrade;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilaria.net.ContractInfo;
import com.brilaria.net.TradeController;
import com.game.packet.QuoteRecord;
import com.lorsaren.ActivityInterface;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.search.Codec;

import java.util.ArrayList;

/**
 * The condition-order screen: a condition order on a contract (when its price reaches a trigger,
 * an order goes in) is added (701); the day's condition orders (802) or those already triggered
 * or cancelled (808) are listed, and the one selected is cancelled (702).
 */
public class ConditionDeal extends ActivityInterface implements View.OnClickListener {
	private TradeController trade;
	private EditText codeEdit;
	private EditText triggerEdit;
	private EditText priceEdit;
	private EditText quantityEdit;
	private RadioGroup compGroup;
	private RadioGroup bsGroup;
	private RadioGroup eoGroup;
	private TextView quoteView;
	ConditionOrderView listView;
	// the rows listed, with their condition and order numbers last (getConditionOrders)
	private ArrayList orders = new ArrayList();
	// the list asked for last: 802 or 808
	private int listType = 802;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.condition_deal);
		// The trade and market clients belong to JMarketView.instance, so that screen must already
		// exist.
		this.trade = JMarketView.instance.tradeClient;
		this.codeEdit = (EditText) findViewById(R.id.cond_code);
		this.triggerEdit = (EditText) findViewById(R.id.cond_trigger);
		this.priceEdit = (EditText) findViewById(R.id.cond_price);
		this.quantityEdit = (EditText) findViewById(R.id.cond_quantity);
		this.compGroup = (RadioGroup) findViewById(R.id.cond_comp);
		this.bsGroup = (RadioGroup) findViewById(R.id.cond_bs);
		this.eoGroup = (RadioGroup) findViewById(R.id.cond_eo);
		this.quoteView = (TextView) findViewById(R.id.cond_quote);
		this.listView = (ConditionOrderView) findViewById(R.id.cond_list);
		int[] buttons = { R.id.cond_back, R.id.cond_select, R.id.cond_add, R.id.cond_history, R.id.cond_closed,
				R.id.cond_cancel };
		for (int i = 0; i < buttons.length; i++) {
			findViewById(buttons[i]).setOnClickListener(this);
		}
		// the contract on the market screen, selected for its exchange and prices
		this.trade.contract.code = "";
		QuoteRecord q = JMarketView.instance.marketClient.quote;
		// With no quote on the market screen, the code stays empty and add refuses until a
		// contract is selected.
		if (q != null) {
			this.codeEdit.setText(Codec.formatCode(q.instrument.key.code).trim());
			JMarketView.instance.marketClient.selectCode(this.codeEdit.getText().toString(), true);
		}
		query(802);
	}

	private void query(int type) {
		this.listType = type;
		if (type == 802) {
			this.trade.queryConditionOrders();
		} else {
			this.trade.queryClosedConditionOrders();
		}
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 34818:
			ContractInfo c = this.trade.contract;
			this.codeEdit.setText(c.code);
			this.quoteView.setText("最新 " + c.lastPrice + "  最高 " + c.highPrice + "  最低 " + c.lowPrice);
			break;
		case 1112:
			// 1112 replaces the kept rows and redraws the list from them.
			this.orders = this.trade.getConditionOrders();
			this.listView.setData(this.orders);
			break;
		case 1113:
			// added: the list again
			showWarning(this.message);
			query(this.listType);
			break;
		case 1120:
			// cancelled (its notice came as 34841)
			query(this.listType);
			break;
		default:
			// Codes the trade controller does not take go on to the base screen.
			if (!this.trade.onScreenAction(this, code)) {
				super.handleAction(code);
			}
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cond_back:
			finish();
			break;
		case R.id.cond_select:
			String code = this.codeEdit.getText().toString().trim();
			if (code.equals("")) {
				UiDispatcher.showAlert("请输入合约代码！");
			} else {
				JMarketView.instance.marketClient.selectCode(code, true);
			}
			break;
		case R.id.cond_add:
			add();
			break;
		case R.id.cond_history:
			query(802);
			break;
		case R.id.cond_closed:
			query(808);
			break;
		case R.id.cond_cancel:
			// the selected row of the page shown
			int index = this.listView.pageIndex * (this.listView.rowsPerPage - 1) + this.listView.selectedRow - 1;
			// Each page holds rowsPerPage-1 orders, and selectedRow counts from 1. With 10 rows a
			// page, page 2 and row 3 give 2*9+3-1 = 20. An index past the list cancels nothing.
			if (index < this.orders.size()) {
				String[] row = (String[]) this.orders.get(index);
				// Row fields 0, 6 and 7 are passed to cancelCondOrder in that order.
				this.trade.cancelCondOrder(row[0], row[6], row[7]);
			}
			break;
		}
	}

	// stock_code, entrust_price_type, entrust_price (0 the market price), entrust_amount,
	// entrust_bs, eo_flag, cond_comp_type (0 at or below, 1 at or above), cond_comp_price
	private void add() {
		// Only the price is trimmed. An empty price is allowed and is sent as 0.
		String trigger = this.triggerEdit.getText().toString();
		String price = this.priceEdit.getText().toString().trim();
		String quantity = this.quantityEdit.getText().toString();
		if (this.trade.contract.code.equals("")) {
			UiDispatcher.showAlert("请先选择合约！");
		} else if (!Codec.isNumeric(trigger, true) || !Codec.isPositive(trigger)) {
			UiDispatcher.showAlert("请输入正确的触发价格！");
		} else if (!price.equals("") && (!Codec.isNumeric(price, true) || !Codec.isPositive(price))) {
			UiDispatcher.showAlert("请输入正确的价格！");
		} else if (!Codec.isNumeric(quantity, false) || !Codec.isPositive(quantity)) {
			UiDispatcher.showAlert("请输入正确的数量！");
		} else {
			// Builds the eight fields in the order listed above. entrust_price_type is always 0,
			// the side is B or S, eo is 0 for open and 1 otherwise, and the comparison is 1 only
			// for above. Example: buy to open 2 at market once the price reaches 3500 or above
			// sends code, 0, 0, 2, B, 0, 1, 3500.
			this.trade.submitCondOrder(new String[] { this.trade.contract.code, "0", price.equals("") ? "0" : price,
					quantity, this.bsGroup.getCheckedRadioButtonId() == R.id.cond_buy ? "B" : "S",
					this.eoGroup.getCheckedRadioButtonId() == R.id.cond_open ? "0" : "1",
					this.compGroup.getCheckedRadioButtonId() == R.id.cond_above ? "1" : "0", trigger });
		}
	}
}
