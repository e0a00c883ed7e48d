package com.lorsaren.trade;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.app.network.TradeSettings;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

/**
 * The trade set-up: the minimum price tick of each product (in the order of contract_specs),
 * typed in a dialog that a row's toggle opens, checked by SetUpPriceSaveListener and kept with
 * the trade settings, where the contract of the order screen's one-tick steps takes it.
 */
public class JTradeSetUp extends ActivityInterface implements View.OnClickListener {
	EditText priceInput;
	Object[] settingValues;
	BaseAdapter adapter;
	boolean toggleChecked;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_setup);
		this.adapter = new SetUpTickAdapter(this);
		refreshSettings();
		((ListView) findViewById(R.id.setup_list)).setAdapter(this.adapter);
	}

	// a row's toggle: the dialog for that product's tick
	public void onClick(View toggle) {
		int index = ((Integer) toggle.getTag()).intValue();
		View view = getLayoutInflater().inflate(R.layout.trade_setup_price, null);
		this.priceInput = (EditText) view.findViewById(R.id.setup_price);
		this.priceInput.setText(String.valueOf(this.settingValues[index]));
		this.dialog = new Dialog(this, R.style.MyDialog);
		this.dialog.setTitle(product(index) + " " + getString(R.string.setup_price_hint));
		this.dialog.setContentView(view);
		view.findViewById(R.id.setup_save).setOnClickListener(
				new SetUpPriceSaveListener(this, index, (ToggleButton) toggle));
		view.findViewById(R.id.setup_cancel).setOnClickListener(new DismissDialogListener(this.dialog));
		this.dialog.show();
	}

	// the product of a row, as contract_specs names it
	String product(int index) {
		return getResources().getStringArray(R.array.contract_specs)[index].split(":")[0];
	}

	// kind 3, the price ticks, is the one setting this screen saves
	void saveSetting(int kind, Object[] values) {
		TradeSettings settings = AppConfig.getInstance().tradeSettings;
		for (int i = 0; i < values.length; i++) {
			settings.priceTicks[i] = String.valueOf(values[i]);
		}
		settings.save();
	}

	// the ticks as kept, into the list
	void refreshSettings() {
		String[] ticks = AppConfig.getInstance().tradeSettings.priceTicks;
		this.settingValues = new Object[ticks.length];
		for (int i = 0; i < ticks.length; i++) {
			this.settingValues[i] = ticks[i];
		}
		this.adapter.notifyDataSetChanged();
	}
}
