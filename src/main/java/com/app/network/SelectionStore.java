/*
 * Saves a byte selection and a length in a SharedPreferences file, turning the bytes into a string
 * with TradeApp.encodeBytes and back with TradeApp.decodeBytes.
 */
package com.app.network;

import android.content.SharedPreferences;

public final class SelectionStore {

    private TradeApp appState;
    private String prefsName;
    private int stockLength;

    public SelectionStore(TradeApp appState) {
        this.appState = appState;
        prefsName = "SEL129";
        stockLength = 0;
    }

    public final boolean save(byte[] selection, int length) {
        SharedPreferences.Editor editor = appState.context.getSharedPreferences(prefsName, 0).edit();
        editor.putInt("stockLen", length);
        editor.putString("bSel", TradeApp.encodeBytes(selection));
        editor.commit();
        return true;
    }

    protected final byte[] load() {
        SharedPreferences prefs = appState.context.getSharedPreferences(prefsName, 0);
        // The stored length is kept in stockLength; only the decoded bytes are returned.
        stockLength = prefs.getInt("stockLen", 0);
        return TradeApp.decodeBytes(prefs.getString("bSel", ""));
    }
}
