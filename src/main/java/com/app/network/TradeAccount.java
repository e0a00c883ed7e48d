package com.app.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login id and, while remembered, password kept in a per-account preferences file. Both are
 * empty strings until load() finds stored values.
 */
public final class TradeAccount
{
	
	private TradeApp owner;
	private String prefsName;
	public String loginId;
	public String loginPassword;
	
	public TradeAccount(TradeApp appMgr)
	{
		owner = appMgr;
		prefsName = "tradeaccount129";
		loginId = "";
		loginPassword = "";
	}
	
	public final void load()
	{
		SharedPreferences ls = owner.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		loginId = ls.getString("TradeLoginID", "");
		loginPassword = ls.getString("TradeLoginPW", "");
	}
	
	/**
	 * Only the first call renames the file. After that the name no longer matches the default and
	 * later suffixes are ignored, so call this before load() or save().
	 */
	public final void setAccountSuffix(String theSuffix)
	{
		if (this.prefsName.equals("tradeaccount129"))
			this.prefsName = "tradeaccount" + theSuffix;
	}
	
	public final void save()
	{
		SharedPreferences ls = owner.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = ls.edit();
		ed.putString("TradeLoginID", loginId);
		// the password is kept only while the user asks to remember it (saveTrade 0)
		ed.putString("TradeLoginPW", owner.tradeSettings.saveTrade == 0 ? loginPassword : "");
		ed.commit();
	}
}
