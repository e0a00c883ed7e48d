package com.lorsaren.trade;

import android.widget.EditText;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;

/**
 * The order screen. Not written yet: only the members its listeners name.
 */
public class JTradeOrder extends ActivityInterface {
	static String marketPriceLabel = "";
	static String[] menuTitles = new String[0];
	static int[] menuIcons = new int[0];

	EditText priceEdit;
	TextView buyPriceView;
	TextView sellPriceView;
	String highPrice = "-";
	String lowPrice = "-";
	String lastPrice = "-";
	String priceTick = "";
	boolean clickEnabled = true;
	boolean refreshDone = false;
	int refreshType = 0;

	static String increasePrice(String price, String tick) {
		return price;
	}

	static String decreasePrice(String price, String tick) {
		return price;
	}

	boolean isValidPrice(String price) {
		return false;
	}

	void requestRefresh() {
	}
}
