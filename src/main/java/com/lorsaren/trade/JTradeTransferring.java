package com.lorsaren.trade;

import android.app.Dialog;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.lorsaren.ActivityInterface;

/**
 * Bank and futures transfers. Not written yet: only the members its listeners and the trade
 * controller name.
 */
public class JTradeTransferring extends ActivityInterface {
	public static JTradeTransferring instance = null;
	static String[] menuTitles = new String[0];
	static int[] menuIcons = new int[0];

	EditText amountEdit;
	boolean hasBankInfo = false;
	Spinner bankSpinner;
	Spinner currencySpinner;
	Dialog helpView;
	PopupWindow menuPopup;
	BaseAdapter menuAdapter;

	static String formatAmount(String text) {
		return text;
	}

	static String parseAmount(String text) {
		return text;
	}

	void queryBank() {
	}

	void transfer(String opt, int bankIndex) {
	}

	void refreshMenu() {
	}

	void handleMenuItem(int position) {
	}
}
