/*
 * Keeps a user ID and password in memory and copies them to and from the private preferences file
 * zscfLoginNamePW under the keys UserID and UserPW. load() overwrites both fields, using empty
 * strings when nothing is stored, and save() writes them back synchronously with commit().
 */
package com.app.network;

import android.content.SharedPreferences;

/**
 * 用户和密码存储类
 */
public final class LoginStore {
	/**
	 * 用户编号
	 */
	public String userId;

	/**
	 * 用户密码
	 */
	public String userPw;

	private TradeApp host;

	public LoginStore(TradeApp appManager) {
		this.host = appManager;
		this.userId = "";

		this.userPw = "";
	}

	/**
	 * 从SharedPreferences在获取用户和密码信息
	 */
	public final void load() {
		SharedPreferences prefs = this.host.context.getSharedPreferences("zscfLoginNamePW", 0);

		this.userId = prefs.getString("UserID", "");
		this.userPw = prefs.getString("UserPW", "");
	}

	/**
	 * 保存用户ID和密码
	 */
	public final void save() {
		SharedPreferences.Editor editor = this.host.context.getSharedPreferences("zscfLoginNamePW", 0).edit();

		editor.putString("UserID", this.userId);
		editor.putString("UserPW", this.userPw);

		editor.commit();
	}
}
