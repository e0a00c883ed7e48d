/*
 * Keeps two integers in the private preferences file MinutesDays, and load() fills them with 0 for
 * any missing key. save() writes its arguments rather than the fields, so the in-memory values
 * stay unchanged until the next load().
 */
package com.app.network;

import android.content.SharedPreferences;

/**
 * 最近时间窗信息存储类
 */
public final class MinutesDaysStore {
	/**
	 * 最近时间窗
	 */
	public int minutesDays;

	/**
	 * 最近时间窗设置
	 */
	public int minDaySet;

	private TradeApp host;

	public MinutesDaysStore(TradeApp appManager) {
		this.host = appManager;

		this.minutesDays = 0;
		this.minDaySet = 0;
	}

	public final void load() {
		SharedPreferences prefs = this.host.context.getSharedPreferences("MinutesDays", 0);

		this.minutesDays = prefs.getInt("lastMinutesDays", 0);
		this.minDaySet = prefs.getInt("lastMinDaySet", 0);
	}

	public final void save(int lastMinutes, int lastMinutesSet) {
		SharedPreferences.Editor editor = this.host.context.getSharedPreferences("MinutesDays", 0).edit();

		editor.putInt("lastMinutesDays", lastMinutes);
		editor.putInt("lastMinDaySet", lastMinutesSet);

		editor.commit();
	}
}
