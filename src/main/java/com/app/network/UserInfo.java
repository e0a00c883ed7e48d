/*
 * Stores a FunctionTable of rights in "USERINFO129" as a single encoded string. load decodes the
 * string and rebuilds the table with readFrom, and save serialises it with toBytes and encodes it
 * with TradeApp.encodeBytes.
 */
package com.app.network;

import android.content.SharedPreferences;

import com.brilaria.protocol.FunctionTable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class UserInfo {
    private TradeApp owner;
    private String prefsName;
    FunctionTable rights;

    public UserInfo(TradeApp tradeApp) {
        this.owner = tradeApp;
        this.prefsName = "USERINFO129";
    }

    public final void load() throws IOException {
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences(this.prefsName, 0);
        String rightsStr = prefs.getString("strRight", "");
        // With no stored key, the empty default string is what gets decoded and passed to
        // readFrom.
        ByteArrayInputStream bais = new ByteArrayInputStream(TradeApp.decodeBytes(rightsStr));
        DataInputStream dis = new DataInputStream(bais);
        // rights is replaced before reading, so if readFrom throws IOException, rights holds the
        // new, partly read table rather than the previous one.
        this.rights = new FunctionTable();
        this.rights.readFrom(dis);
    }

    /**
     * rights must be set before this is called. Returns false, saving nothing, when the table
     * cannot be written.
     */
    public final boolean save() {
        byte[] bytes = this.rights.toBytes();
        if (bytes == null) {
            return false;
        }
        // The string form is the reverse of what load decodes, and both go through the TradeApp
        // codec pair.
        String rightsStr = TradeApp.encodeBytes(bytes);
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences(this.prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("strRight", rightsStr);
        editor.commit();
        return true;
    }
}
