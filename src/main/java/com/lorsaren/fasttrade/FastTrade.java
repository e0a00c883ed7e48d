/*
 * Uses the TradeController owned by JMarketView. onCreate empties trade.contract's code and
 * selects the title's code on the market client. When 34818 arrives, the quote line and price
 * field are filled from trade.contract. The buy and sell buttons share one click path that checks
 * the contract, price and quantity before submitEntrust.
 */
package com.lorsaren.fasttrade;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilaria.net.ContractInfo;
import com.brilaria.net.TradeController;
import com.lorsaren.ActivityInterface;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.search.Codec;

/**
 * The fast-trade screen of a contract (extra "title"): its prices from the quote side, then a
 * buy or a sell at the price shown, opening or closing, sent at once (301).
 */
public class FastTrade extends ActivityInterface implements View.OnClickListener {
	private TradeController trade;
	private TextView quoteView;
	private EditText priceEdit;
	private EditText quantityEdit;
	private RadioGroup eoGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_trade);
		this.trade = JMarketView.instance.tradeClient;
		String code = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.fast_title)).setText(code);
		this.quoteView = (TextView) findViewById(R.id.fast_quote);
		this.priceEdit = (EditText) findViewById(R.id.fast_price);
		this.quantityEdit = (EditText) findViewById(R.id.fast_quantity);
		this.eoGroup = (RadioGroup) findViewById(R.id.fast_eo);
		findViewById(R.id.fast_back).setOnClickListener(this);
		findViewById(R.id.fast_buy).setOnClickListener(this);
		findViewById(R.id.fast_sell).setOnClickListener(this);
		// the contract's quote and exchange come back as status 34818
		this.trade.contract.code = "";
		JMarketView.instance.marketClient.selectCode(code, true);
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 34818:
			ContractInfo c = this.trade.contract;
			this.quoteView.setText("最新 " + c.lastPrice + "  最高 " + c.highPrice + "  最低 " + c.lowPrice);
			// Each new 34818 overwrites any price the user typed.
			this.priceEdit.setText(c.lastPrice);
			break;
		default:
			if (!this.trade.onScreenAction(this, code)) {
				super.handleAction(code);
			}
			break;
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.fast_back) {
			finish();
			return;
		}
		String price = this.priceEdit.getText().toString();
		String quantity = this.quantityEdit.getText().toString();
		// An empty code means no 34818 has arrived since onCreate cleared it, so nothing is sent.
		if (this.trade.contract.code.equals("")) {
			UiDispatcher.showAlert("请先选择合约！");
		} else if (!Codec.isNumeric(price, true) || !Codec.isPositive(price)) {
			UiDispatcher.showAlert("请输入正确的价格！");
		} else if (!Codec.isNumeric(quantity, false) || !Codec.isPositive(quantity)) {
			UiDispatcher.showAlert("请输入正确的数量！");
		} else {
			// Close-today maps to 2 and close to 1; any other choice maps to 0.
			int eo = this.eoGroup.getCheckedRadioButtonId() == R.id.fast_close_today ? 2
					: this.eoGroup.getCheckedRadioButtonId() == R.id.fast_close ? 1 : 0;
			// The side is 0 for the buy button and 1 for sell. The price goes out as typed,
			// without trimming.
			this.trade.submitEntrust(price, this.trade.contract.code, quantity, v.getId() == R.id.fast_buy ? "0" : "1",
					String.valueOf(eo));
		}
	}
}
