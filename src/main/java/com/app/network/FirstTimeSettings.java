/*
 * Holds a first-run flag, a version code and a pictures flag, and save writes them to "FirstTime".
 * TradeApp's constructor reads them back, and there anyPics defaults to false, not the true set
 * here.
 */
package com.app.network;

import android.content.SharedPreferences;

public final class FirstTimeSettings {
    public int firstTimeFlag;
    public int versionCode;
    public boolean anyPics;
    final TradeApp owner;

    public FirstTimeSettings(TradeApp tradeApp) {
        this.owner = tradeApp;
        this.firstTimeFlag = 0;
        this.versionCode = 0;
        this.anyPics = true;
    }

    public final void save() {
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences("FirstTime", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firsttime", this.firstTimeFlag);
        editor.putInt("mVersionCode", this.versionCode);
        editor.putBoolean("isAnyPics", this.anyPics);
        editor.commit();
    }
}
