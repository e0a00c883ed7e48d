/*
 * Saves and restores an array of integer ids in a SharedPreferences file. load rebuilds readIds
 * from a stored length plus one key per index, and save writes readIds back under the same keys.
 * load must run before readIds is read.
 */
package com.app.network;

import android.content.SharedPreferences;

public final class InfoReadStore {

    private TradeApp appState;
    private String prefsName;
    private int count;
    public int[] readIds;

    public InfoReadStore(TradeApp appState) {
        this.appState = appState;
        prefsName = "INFOSTATE129";
        count = 0;
        readIds = null;
    }

    public final void load() {
        SharedPreferences prefs = appState.context.getSharedPreferences(prefsName, 0);
        count = prefs.getInt("allinfolen", 0);
        readIds = new int[count];
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                readIds[i] = prefs.getInt("readid" + i, 0);
            }
        }
    }

    public final void save() {
        if (readIds != null) {
            // The stored length follows the array, so entries past a shortened array stay in the
            // file but are not read by load.
            count = readIds.length;
        }
        SharedPreferences.Editor editor = appState.context.getSharedPreferences(prefsName, 0).edit();
        editor.putInt("allinfolen", count);
        for (int i = 0; i < count; i++) {
            editor.putInt("readid" + i, readIds[i]);
        }
        editor.commit();
    }
}
