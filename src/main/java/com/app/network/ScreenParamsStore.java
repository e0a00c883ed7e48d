/*
 * Caches screen and layout measurements (sizes, bar and drawer heights, a pad flag and pixel
 * density) and mirrors them to the private preferences file params129. load() overwrites every
 * field from its key, and save() writes all of them back with the same keys and types.
 */
package com.app.network;

import android.content.SharedPreferences;

/**
 * 屏幕信息存储类
 */
public final class ScreenParamsStore {
	/**
	 * 屏幕宽度
	 */
	public int screenWidth;

	/**
	 * 屏幕高度
	 */
	public int screenHeight;

	/**
	 * 底部高度
	 */
	public int bottomListHeight;

	/**
	 * 屏幕类型
	 */
	public int padOrNot;

	/**
	 * 状态栏高度
	 */
	public int statusBarHeight;

	/**
	 * 内容高度
	 */
	public int contentViewHeight;

	/**
	 * logo 标题栏高度
	 */
	public int titleBarHeight;

	/**
	 * 竖屏底部抽屉高度
	 */
	public int buttomPortDrawerHeight;

	/**
	 * 按钮高度
	 */
	public int btnHeight;

	/**
	 * 像素密度
	 */
	public float screenDensity;

	private TradeApp host;

	private String prefName;

	public ScreenParamsStore(TradeApp appManager) {
		this.host = appManager;
		this.prefName = "params129";

		this.screenWidth = 0;
		this.screenHeight = 0;
		this.bottomListHeight = 0;
		this.padOrNot = 0;
		this.statusBarHeight = 0;
		this.contentViewHeight = 0;
		this.titleBarHeight = 0;
		this.buttomPortDrawerHeight = 0;
		this.btnHeight = 0;
		// Density defaults to 1.0 here and in load(), and every size defaults to 0, so load() on a
		// fresh install yields the same state the constructor builds.
		this.screenDensity = 1.0F;
	}

	public final void load() {
		SharedPreferences prefs = this.host.context.getSharedPreferences(this.prefName, 0);

		this.screenWidth = prefs.getInt("screen_width", 0);
		this.screenHeight = prefs.getInt("screen_height", 0);
		this.bottomListHeight = prefs.getInt("bottom_list_height", 0);
		this.padOrNot = prefs.getInt("padornot", 0);
		this.statusBarHeight = prefs.getInt("status_bar_height", 0);
		this.contentViewHeight = prefs.getInt("content_view_height", 0);
		this.titleBarHeight = prefs.getInt("title_bar_height", 0);
		this.buttomPortDrawerHeight = prefs.getInt("buttom_port_drawer_height", 0);
		this.btnHeight = prefs.getInt("btn_height", 0);
		// Density is the only float, so it must be read with getFloat and written with putFloat; a
		// key stored under another type throws ClassCastException.
		this.screenDensity = prefs.getFloat("screen_density", 1.0F);
	}

	public final void save() {
		SharedPreferences.Editor editor = this.host.context.getSharedPreferences(this.prefName, 0).edit();

		editor.putInt("screen_width", this.screenWidth);
		editor.putInt("screen_height", this.screenHeight);
		editor.putInt("bottom_list_height", this.bottomListHeight);
		editor.putInt("padornot", this.padOrNot);
		editor.putInt("status_bar_height", this.statusBarHeight);
		editor.putInt("content_view_height", this.contentViewHeight);
		editor.putInt("title_bar_height", this.titleBarHeight);
		editor.putInt("buttom_port_drawer_height", this.buttomPortDrawerHeight);
		editor.putInt("btn_height", this.btnHeight);
		editor.putFloat("screen_density", this.screenDensity);

		// commit() writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}
}
