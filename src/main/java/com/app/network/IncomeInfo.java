/*
 * Keeps counts of new messages and warnings plus a clear count, written by save to the file named
 * by prefsName. TradeApp's constructor reads the same three keys from that file, so a prefsName
 * changed before either call moves both.
 */
package com.app.network;

import android.content.SharedPreferences;

public final class IncomeInfo {
    public int newMessageCount;
    public int newWarningCount;
    public String prefsName;
    public int clearCount;
    final TradeApp owner;

    public IncomeInfo(TradeApp tradeApp) {
        this.owner = tradeApp;
        this.prefsName = "INCOMEINFO129";
        this.clearCount = 0;
        this.newMessageCount = 0;
        this.newWarningCount = 0;
    }

    public final void save() {
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences(this.prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("iNewMessage", this.newMessageCount);
        editor.putInt("iNewWarning", this.newWarningCount);
        editor.putInt("iclearMesssage", this.clearCount);
        editor.commit();
    }
}
