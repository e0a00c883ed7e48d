/*
 * Keeps two byte arrays, allLoadData and focusData, in a SharedPreferences file named by the
 * SortKey's toString. Each array is stored as a string through TradeApp.encodeBytes, next to an
 * int length. load reads both lengths first and decodes an array only when its length is nonzero.
 * save updates the lengths from whichever arrays are non-null and then writes all four entries in
 * one commit.
 */
package com.app.network;

import android.content.SharedPreferences;

public final class ByteCache {
    public byte[] allLoadData = null;
    public byte[] focusData = null;
    private int allLoadLen = 0;
    private int focusLen = 0;
    private TradeApp owner = null;
    private SortKey cacheKey = null;

    public ByteCache(TradeApp tradeApp, SortKey key) {
        this.owner = tradeApp;
        this.cacheKey = key;
    }

    public final void load() {
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences(this.cacheKey.toString(), 0);
        this.allLoadLen = prefs.getInt("allLoadLen", 0);
        this.focusLen = prefs.getInt("focuLen", 0);
        // A zero length skips decoding and leaves the array as it was, which is null on a fresh
        // instance, so a never-saved cache stays null.
        if (this.allLoadLen != 0) {
            this.allLoadData = TradeApp.decodeBytes(prefs.getString("allLoad", ""));
        }
        if (this.focusLen != 0) {
            this.focusData = TradeApp.decodeBytes(prefs.getString("focu", ""));
        }
    }

    public final void save() {
        // A null array keeps the previously loaded length rather than resetting it to zero.
        if (this.allLoadData != null) {
            this.allLoadLen = this.allLoadData.length;
        }
        if (this.focusData != null) {
            this.focusLen = this.focusData.length;
        }
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences(this.cacheKey.toString(), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("allLoadLen", this.allLoadLen);
        editor.putString("allLoad", TradeApp.encodeBytes(this.allLoadData));
        editor.putInt("focuLen", this.focusLen);
        editor.putString("focu", TradeApp.encodeBytes(this.focusData));
        editor.commit();
    }
}
