package com.app.network;

import android.content.SharedPreferences;

/**
 * The mode of the market screen's K-line check box (KLineCheckedListener): 1 checked, 0 not,
 * kept in "StockData129".
 */
public final class StockData {
	public int mode;

	private TradeApp owner;

	public StockData(TradeApp appManager) {
		this.owner = appManager;
		this.mode = 0;
	}

	public final void save() {
		SharedPreferences.Editor editor = this.owner.getContext().getSharedPreferences("StockData129", 0).edit();
		editor.putInt("mode", this.mode);
		editor.commit();
	}
}
