/*
 * Holds authentication data from the private preferences file named by prefName. The data is a
 * byte array stored as an encoded string, with its compression type, original length and client
 * network type beside it. The constructor sets defaults, and load() replaces them only when a
 * non-empty string is found.
 */
package com.app.network;

import android.content.SharedPreferences;

/**
 * 认证信息存储类
 */
public final class AuthInfoStore {
	public String prefName;

	/**
	 * 认证信息
	 */
	public byte[] authInfo;

	/**
	 * 压缩包类别
	 */
	public int compress;

	/**
	 * 原始包长度
	 */
	public int originalLength;

	/**
	 * 客户端网络类型
	 */
	public int clientNetType;

	final TradeApp host;

	public AuthInfoStore(TradeApp appManager) {
		host = appManager;
		prefName = "AUTHINFO129";

		authInfo = null;
		compress = 0;
		originalLength = 0;
		clientNetType = 4;
	}

	/*
	 * load函数 从保存的SharedPreferences在获取信息
	 */
	public final boolean load() {

		SharedPreferences data = host.context.getSharedPreferences(prefName, 0);
		String aryAuthInfo = data.getString("aryAuthInfo", "");

		boolean ret = false;
		// An absent or empty string leaves every field unchanged and returns false.
		if (aryAuthInfo.equals("") == false) {

			compress = data.getInt("iCompress", 0);
			originalLength = data.getInt("iOrgLen", 0);
			clientNetType = data.getInt("iClientNetType", 4);

			authInfo = TradeApp.decodeBytes(aryAuthInfo);
			ret = true;
		}

		return ret;
	}
}
