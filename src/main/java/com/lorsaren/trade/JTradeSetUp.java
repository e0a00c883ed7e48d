package com.lorsaren.trade;

import android.app.Dialog;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.lorsaren.ActivityInterface;

/**
 * The trade settings. Not written yet: only the members SetUpPriceSaveListener names.
 */
public class JTradeSetUp extends ActivityInterface {
	EditText priceInput;
	Object[] settingValues;
	BaseAdapter adapter;
	boolean toggleChecked;
	Dialog dialog;

	void saveSetting(int kind, Object[] values) {
	}

	void refreshSettings() {
	}
}
