/*
 * Keeps a trade server's name, IP and port in a preferences file named "tradeLogin" plus a user
 * key. initLoginKey must run before load or save, because until then both use the empty loginKey
 * as the file name.
 */
package com.app.network;

import android.content.SharedPreferences;

public final class TradeLogin {
    public String tradeName;
    public String tradeIp;
    public String tradePort;
    private TradeApp owner;
    private String loginKey;
    private boolean keyInitialized;

    public TradeLogin(TradeApp tradeApp) {
        this.owner = tradeApp;
        this.loginKey = "";
        this.tradeName = "";
        this.tradeIp = "";
        this.tradePort = "";
        this.keyInitialized = false;
    }

    /**
     * Missing keys read as empty strings.
     */
    public final void load() {
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences(this.loginKey, 0);
        this.tradeName = prefs.getString("ConTradeName", "");
        this.tradeIp = prefs.getString("ConTradeIP", "");
        this.tradePort = prefs.getString("ConTradePort", "");
    }

    /**
     * Only the first call sets the key, and later calls with another user key are ignored, so one
     * instance keeps using the first user's file.
     */
    public final void initLoginKey(String userKey) {
        if (this.loginKey.equals("")) {
            this.loginKey = "tradeLogin" + userKey;
        }
    }

    public final void save() {
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences(this.loginKey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ConTradeName", this.tradeName);
        editor.putString("ConTradeIP", this.tradeIp);
        editor.putString("ConTradePort", this.tradePort);
        editor.commit();
    }
}
