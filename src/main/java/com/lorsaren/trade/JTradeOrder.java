/*
 * Builds an order from a contract code, price, quantity and an open/close/close-today choice, then
 * confirms it in a dialog before passing it to the controller's submitEntrust. The fields fill in
 * when handleAction is called: code 34818 copies the controller's contract into the views, 34865
 * does so once per refresh, 559108 copies the position's eo flag and quantity, and 34820 the
 * maximum quantity. confirm stores the order in pending, and the dialog's OK handler reads it
 * back, so confirm must run first. Static BigDecimal helpers step a price by a tick without binary
 * rounding.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.network.TradeOptions;
import com.brilaria.net.ContractInfo;
import com.brilaria.net.TradeController;
import com.lorsaren.ActivityInterface;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.search.Codec;

import java.math.BigDecimal;

/**
 * The order screen: a contract picked by its code, or the position selected on the query
 * screen; its prices come from the quote side through the trade controller's contract. The
 * price is stepped a tick from the high, low or last price, the maximum quantity asked (310),
 * the order opens, closes or closes today's position, and is confirmed and sent (301).
 */
public class JTradeOrder extends ActivityInterface implements View.OnClickListener,
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	// iType of the screen opened for the position selected on the query screen
	static final int FROM_POSITION = 1;
	static String marketPriceLabel = "市价";
	/**
	 * onItemClick maps positions 0 to 3 to table types 1 to 4, the same order ListViewTable uses
	 * for its titles, and position 4 to the funds screen.
	 */
	static String[] menuTitles = { "持仓", "当日委托", "当日成交", "撤单", "资金" };
	static int[] menuIcons = { R.drawable.menu_icon, R.drawable.menu_icon, R.drawable.menu_icon,
			R.drawable.menu_icon, R.drawable.menu_icon };

	EditText priceEdit;
	TextView buyPriceView;
	TextView sellPriceView;
	/**
	 * "-" stays until showContract copies the contract's high, low and last prices.
	 */
	String highPrice = "-";
	String lowPrice = "-";
	String lastPrice = "-";
	/**
	 * The step defaults to "1" and is replaced by the contract's tick in showContract.
	 */
	String priceTick = "1";
	/**
	 * refreshDone makes the 34865 case update the fields only while refreshType is 1 and
	 * refreshDone is false. It then sets refreshDone, so further 34865 codes are ignored until the
	 * flag is cleared again.
	 */
	boolean clickEnabled = true;
	boolean refreshDone = false;
	int refreshType = 0;
	private TradeController trade;
	private EditText codeEdit;
	private EditText quantityEdit;
	private TextView quoteView;
	/**
	 * The checked button maps to eo flag 0 (open), 1 (close) or 2 (close today), both in confirm
	 * and in the 559108 case.
	 */
	private RadioGroup eoGroup;
	private View closeTodayButton;
	private PopupWindow menuPopup;
	// the order being confirmed: price, code, quantity, side, eo_flag
	private String[] pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_order);
		this.trade = JMarketView.instance.tradeClient;
		this.codeEdit = (EditText) findViewById(R.id.order_code);
		this.priceEdit = (EditText) findViewById(R.id.order_price);
		this.quantityEdit = (EditText) findViewById(R.id.order_quantity);
		this.quoteView = (TextView) findViewById(R.id.order_quote);
		this.eoGroup = (RadioGroup) findViewById(R.id.order_eo);
		this.closeTodayButton = findViewById(R.id.order_close_today);
		this.buyPriceView = (TextView) findViewById(R.id.order_buy);
		this.sellPriceView = (TextView) findViewById(R.id.order_sell);
		findViewById(R.id.order_high).setOnClickListener(new OrderFillHighListener(this));
		findViewById(R.id.order_low).setOnClickListener(new OrderFillLowListener(this));
		findViewById(R.id.order_refresh).setOnClickListener(new OrderRefreshListener(this));
		// All seven of these views share this class's onClick. Any id not matched there falls to
		// its default branch, where order_buy gives side 0 and everything else gives side 1.
		int[] own = { R.id.order_back, R.id.order_menu, R.id.order_select, R.id.order_max, R.id.order_auto_fill,
				R.id.order_buy, R.id.order_sell };
		for (int i = 0; i < own.length; i++) {
			findViewById(own[i]).setOnClickListener(this);
		}
		((CheckBox) findViewById(R.id.order_auto_fill)).setChecked(TradeOptions.current.autoFillQuantity);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new OrderGridAdapter(this, this));
		grid.setOnItemClickListener(this);
		this.menuPopup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Only the query screen's positions table passes FROM_POSITION. The controller is then
		// pointed at its selectedRow.
		if (getIntent().getIntExtra("iType", 0) == FROM_POSITION) {
			// the contract, side and holding of the selected row
			this.trade.selectOrderRow(this.trade.selectedRow);
		}
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 559108:
			// taken from the position: close or close today, its quantity when asked for
			this.eoGroup.check(this.trade.eoFlag == 2 ? R.id.order_close_today
					: this.trade.eoFlag == 1 ? R.id.order_close : R.id.order_open);
			// The position's quantity replaces the typed one only when auto-fill is on. The eo
			// radio button is set either way.
			if (TradeOptions.current.autoFillQuantity) {
				this.quantityEdit.setText(this.trade.maxQuantity);
			}
			break;
		case 34818:
			showContract();
			break;
		case 34865:
			// the refresh asked for by the refresh button
			if (this.refreshType == 1 && !this.refreshDone) {
				this.refreshDone = true;
				showContract();
			}
			break;
		case 34820:
			// the maximum quantity
			this.quantityEdit.setText(this.message);
			break;
		default:
			// Codes go to the shared controller first, and reach the base class only if
			// onScreenAction returns false.
			if (!this.trade.onScreenAction(this, code)) {
				super.handleAction(code);
			}
			break;
		}
	}

	// the contract's prices; the order price is the one of the controller's side
	private void showContract() {
		ContractInfo c = this.trade.contract;
		this.codeEdit.setText(c.code);
		this.highPrice = c.highPrice;
		this.lowPrice = c.lowPrice;
		this.lastPrice = c.lastPrice;
		this.priceTick = c.priceTick;
		this.quoteView.setText("最新 " + c.lastPrice + "  最高 " + c.highPrice + "  最低 " + c.lowPrice);
		// Side 0 takes the contract's buy price and any other side its sell price. For example,
		// with side 1 the sell price fills the price field and both price labels.
		String price = this.trade.side == 0 ? c.buyPrice : c.sellPrice;
		this.priceEdit.setText(price);
		this.buyPriceView.setText(price);
		this.sellPriceView.setText(price);
		// The close-today option is hidden, not just disabled, when the controller reports that it
		// does not apply.
		this.closeTodayButton.setVisibility(this.trade.closeTodayApplies() ? View.VISIBLE : View.GONE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back:
			finish();
			break;
		case R.id.order_menu:
			if (this.menuPopup.isShowing()) {
				this.menuPopup.dismiss();
			} else {
				this.menuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.order_select:
			String code = this.codeEdit.getText().toString().trim();
			// Only a trimmed, empty code is refused here. Any other text goes to the market client
			// with true, where a refresh passes false.
			if (code.equals("")) {
				UiDispatcher.showAlert("请输入合约代码！");
			} else {
				JMarketView.instance.marketClient.selectCode(code, true);
			}
			break;
		case R.id.order_max:
			if (isSelected()) {
				// Uses the price field's current text and the controller's side, not the side of a
				// buy or sell button.
				this.trade.queryMaxQuantity(this.trade.contract.code, this.priceEdit.getText().toString(), this.trade.side);
			}
			break;
		case R.id.order_auto_fill:
			// Stored in the shared TradeOptions.current that onCreate and the 559108 case read.
			TradeOptions.current.autoFillQuantity = ((CheckBox) v).isChecked();
			break;
		default:
			confirm(v.getId() == R.id.order_buy ? 0 : 1);
			break;
		}
	}

	private boolean isSelected() {
		// An empty contract code means no contract has been selected yet. Every order action
		// checks this before using the contract.
		if (this.trade.contract.code.equals("")) {
			UiDispatcher.showAlert("请先选择合约！");
			return false;
		}
		return true;
	}

	// the order of the side pressed, to be confirmed
	private void confirm(int side) {
		String price = this.priceEdit.getText().toString();
		String quantity = this.quantityEdit.getText().toString();
		// The checks run in order (contract, price, quantity), and each failure alerts and returns
		// before pending is replaced, so the previous order, if any, stays stored.
		if (!isSelected()) {
			return;
		}
		if (!isValidPrice(price)) {
			UiDispatcher.showAlert("请输入正确的价格！");
			return;
		}
		// Codec.isNumeric gets false for the quantity but true for the price in isValidPrice.
		if (!Codec.isNumeric(quantity, false) || !Codec.isPositive(quantity)) {
			UiDispatcher.showAlert("请输入正确的数量！");
			return;
		}
		// The same mapping as the 559108 case, in reverse. For example, close checked and buy
		// pressed gives pending {price, code, quantity, "0", "1"}, and the message shows buy with
		// the close label.
		int eo = this.eoGroup.getCheckedRadioButtonId() == R.id.order_close_today ? 2
				: this.eoGroup.getCheckedRadioButtonId() == R.id.order_close ? 1 : 0;
		this.pending = new String[] { price, this.trade.contract.code, quantity, String.valueOf(side),
				String.valueOf(eo) };
		String text = "合约：" + this.pending[1] + "\n方向：" + (side == 0 ? "买入" : "卖出") + "  "
				+ new String[] { "开仓", "平仓", "平今" }[eo] + "\n数量：" + quantity + "\n价格：" + price + "\n确认吗？";
		// The negative button has no listener, so cancelling only closes the dialog and pending
		// stays set but unsent.
		new AlertDialog.Builder(this).setTitle("委托确认").setMessage(text).setPositiveButton("确定", this)
				.setNegativeButton("取消", null).create().show();
	}

	// the confirmation's OK
	public void onClick(DialogInterface dialog, int which) {
		// Sends the fields in the order confirm stored them: price, code, quantity, side, eo flag.
		this.trade.submitEntrust(this.pending[0], this.pending[1], this.pending[2], this.pending[3], this.pending[4]);
	}

	// the menu: the query screen's tables, or the funds
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.menuPopup.dismiss();
		// Positions 0 to 3 become table types 1 to 4, and this screen finishes. The funds screen
		// opens on top of it instead.
		if (position < 4) {
			openActivityWithType(ListViewTable.class, position + 1);
			finish();
		} else {
			openActivity(JTradeFunds.class);
		}
	}

	/**
	 * For example, ("3500", "1") gives "3501". toPlainString avoids exponent notation. A price
	 * that is not a decimal number, such as the initial "-", makes new BigDecimal throw
	 * NumberFormatException.
	 */
	static String increasePrice(String price, String tick) {
		return new BigDecimal(price).add(new BigDecimal(tick)).toPlainString();
	}

	/**
	 * For example, ("2.5", "0.2") gives "2.3" exactly, where double arithmetic would give 2.3 with
	 * a rounding error.
	 */
	static String decreasePrice(String price, String tick) {
		return new BigDecimal(price).subtract(new BigDecimal(tick)).toPlainString();
	}

	boolean isValidPrice(String price) {
		// Both checks must pass. Codec.isPositive is asked separately from the numeric form check.
		return Codec.isNumeric(price, true) && Codec.isPositive(price);
	}

	// the refresh button: the contract's prices again
	void requestRefresh() {
		// Asks again for the current contract's code with false, where the select button passes
		// true.
		JMarketView.instance.marketClient.selectCode(this.trade.contract.code, false);
	}
}
