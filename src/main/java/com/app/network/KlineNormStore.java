/*
 * Persists two parallel lists, "allLoad" and "focu", each a name array paired with an int sort
 * array, in the SharedPreferences file KLINENORM129. load reads the stored lengths, allocates
 * fresh arrays, and fills entry i from indexed keys, defaulting to "" and 0. save takes the
 * lengths from the name arrays, writes every entry and both lengths back under the same keys, and
 * commits. Each sort array is indexed by the same positions as its name array, so it must be at
 * least as long.
 */
package com.app.network;

import android.content.SharedPreferences;

public final class KlineNormStore {
	private TradeApp owner;
	public String[] allLoadNames;
	public String[] focuNames;
	public int[] allLoadSorts;
	public int[] focuSorts;
	private String prefName;
	private int retries;
	public int allLoadCount;
	public int focuCount;

	public KlineNormStore(TradeApp owner) {
		this.owner = owner;
		this.prefName = "KLINENORM129";
		this.retries = 0;
		this.allLoadCount = 0;
		this.focuCount = 0;
		this.allLoadNames = null;
		this.focuNames = null;
		this.allLoadSorts = null;
		this.focuSorts = null;
	}

	public final void load() {
		SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, 0);
		this.allLoadCount = prefs.getInt("allLoadLen", 0);
		// The default of 4 means a first load with no saved data yields four focu entries of ""
		// with sort 0.
		this.focuCount = prefs.getInt("focuLen", 4);
		this.allLoadNames = (new String[this.allLoadCount]);
		this.focuNames = (new String[this.focuCount]);
		this.allLoadSorts = (new int[this.allLoadCount]);
		this.focuSorts = (new int[this.focuCount]);
		if (this.allLoadCount != 0)
			for (int i = 0; i < this.allLoadCount; i++) {
				this.allLoadNames[i] = prefs.getString("allLoad" + i, "");
				this.allLoadSorts[i] = prefs.getInt("aloadsort" + i, 0);
			}
		if (this.focuCount != 0)
			for (int i = 0; i < this.focuCount; i++) {
				this.focuNames[i] = prefs.getString("focu" + i, "");
				this.focuSorts[i] = prefs.getInt("focusort" + i, 0);
			}
	}

	public final void save() {
		int i = 0;
		SharedPreferences.Editor editor;
		if (this.allLoadNames != null)
			this.allLoadCount = this.allLoadNames.length;
		if (this.focuNames != null)
			this.focuCount = this.focuNames.length;
		editor = this.owner.context.getSharedPreferences(this.prefName, 0).edit();
		// Keys past a shorter new length stay in the file from earlier saves. load ignores them
		// because it reads only up to the stored length.
		for (int j = 0; j < this.allLoadCount; j++) {
			editor.putString("allLoad" + j, this.allLoadNames[j]);
			editor.putInt("aloadsort" + j, this.allLoadSorts[j]);
		}
		editor.putInt("allLoadLen", this.allLoadCount);
		editor.putInt("focuLen", this.focuCount);
		for (; i < this.focuCount; i++) {
			editor.putString("focu" + i, this.focuNames[i]);
			editor.putInt("focusort" + i, this.focuSorts[i]);
		}
		editor.putInt("focuLen", this.focuCount);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
}
