/*
 * Stores and reads back one string under the key "tradetime" in the private "TradeTime129"
 * preferences file, reached through the TradeApp's context. getTradeTime returns an empty string
 * until setTradeTime has stored a value, and commit writes it synchronously.
 */
package com.app.network;

import android.content.Context;
import android.content.SharedPreferences;

public final class TradeTime {

	private TradeApp owner;
	private String prefsName;

	public TradeTime(TradeApp appMgr) {
		owner = appMgr;
		prefsName = "TradeTime129";
	}

	public final String getTradeTime() {
		SharedPreferences cfg = owner.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return cfg.getString("tradetime", "");
	}

	public final void setTradeTime(String timeStr) {
		SharedPreferences cfg = owner.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = cfg.edit();
		edit.putString("tradetime", timeStr);
		edit.commit();
	}
}
