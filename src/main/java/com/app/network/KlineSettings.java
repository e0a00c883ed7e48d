/*
 * Startup calls load and then initDefaults, and the fields then hold the chart settings in memory
 * until save writes them back to the same file. initDefaults treats all-zero values as unset and
 * fills them either from AppConfig arrays or from the fixed periods 5, 10, 20, 40 and 60. Every
 * branch of initDefaults, and every save, replaces TradeApp.klineValues and klineRemoveValues,
 * which other code reads statically. load overwrites the two RunState statics only when their keys
 * exist, because it passes their current values as the defaults.
 */
package com.app.network;

import android.content.SharedPreferences;

import com.search.AppConfig;

/**
 * Five moving-average periods, five remove values and five draw flags kept in "KLINE129", with the
 * K-line page's RunState period and sub-chart. save and initDefaults also publish the periods and
 * removes to TradeApp's static arrays.
 */
public final class KlineSettings {
    private TradeApp owner;
    private String prefsName;
    public int klineValue1;
    public int klineValue2;
    public int klineValue3;
    public int klineValue4;
    public int klineValue5;
    public int klineRemove1;
    public int klineRemove2;
    public int klineRemove3;
    public int klineRemove4;
    public int klineRemove5;
    public int drawKline1;
    public int drawKline2;
    public int drawKline3;
    public int drawKline4;
    public int drawKline5;

    public KlineSettings(TradeApp tradeApp) {
        this.owner = tradeApp;
        this.prefsName = "KLINE129";
        this.klineValue1 = 0;
        this.klineValue2 = 0;
        this.klineValue3 = 0;
        this.klineValue4 = 0;
        this.klineValue5 = 0;
        this.klineRemove1 = 0;
        this.klineRemove2 = 0;
        this.klineRemove3 = 0;
        this.klineRemove4 = 0;
        this.klineRemove5 = 0;
        this.drawKline1 = 0;
        this.drawKline2 = 0;
        this.drawKline3 = 0;
        this.drawKline4 = 0;
        this.drawKline5 = 0;
    }

    /**
     * Each missing key reads as 0, so a fresh install yields all zeros, which initDefaults then
     * takes as unset.
     */
    public final void load() {
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences(this.prefsName, 0);
        this.klineValue1 = prefs.getInt("rmsKline1", 0);
        this.klineValue2 = prefs.getInt("rmsKline2", 0);
        this.klineValue3 = prefs.getInt("rmsKline3", 0);
        this.klineValue4 = prefs.getInt("rmsKline4", 0);
        this.klineValue5 = prefs.getInt("rmsKline5", 0);
        this.drawKline1 = prefs.getInt("rmsdrawkline1", 0);
        this.drawKline2 = prefs.getInt("rmsdrawkline2", 0);
        this.drawKline3 = prefs.getInt("rmsdrawkline3", 0);
        this.drawKline4 = prefs.getInt("rmsdrawkline4", 0);
        this.drawKline5 = prefs.getInt("rmsdrawkline5", 0);
        this.klineRemove1 = prefs.getInt("rmsklinRemove1", 0);
        this.klineRemove2 = prefs.getInt("rmsklinRemove2", 0);
        this.klineRemove3 = prefs.getInt("rmsklinRemove3", 0);
        this.klineRemove4 = prefs.getInt("rmsklinRemove4", 0);
        this.klineRemove5 = prefs.getInt("rmsklinRemove5", 0);
        // the K-line page's period and sub-chart as JQuoteKlineNorm saved them
        RunState.kLinePeriod = prefs.getInt("rmsKlinePeriod", RunState.kLinePeriod);
        RunState.subChart = prefs.getInt("rmsKlineCommand", RunState.subChart);
    }

    /**
     * All fifteen fields and the two RunState values go out in one commit. The static arrays are
     * rebuilt only afterwards, so fields edited without a save are not seen through
     * TradeApp.klineValues.
     */
    public final void save() {
        SharedPreferences prefs = this.owner.getContext().getSharedPreferences(this.prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rmsKline1", this.klineValue1);
        editor.putInt("rmsKline2", this.klineValue2);
        editor.putInt("rmsKline3", this.klineValue3);
        editor.putInt("rmsKline4", this.klineValue4);
        editor.putInt("rmsKline5", this.klineValue5);
        editor.putInt("rmsdrawkline1", this.drawKline1);
        editor.putInt("rmsdrawkline2", this.drawKline2);
        editor.putInt("rmsdrawkline3", this.drawKline3);
        editor.putInt("rmsdrawkline4", this.drawKline4);
        editor.putInt("rmsdrawkline5", this.drawKline5);
        editor.putInt("rmsklinRemove1", this.klineRemove1);
        editor.putInt("rmsklinRemove2", this.klineRemove2);
        editor.putInt("rmsklinRemove3", this.klineRemove3);
        editor.putInt("rmsklinRemove4", this.klineRemove4);
        editor.putInt("rmsklinRemove5", this.klineRemove5);
        editor.putInt("rmsKlinePeriod", RunState.kLinePeriod);
        editor.putInt("rmsKlineCommand", RunState.subChart);
        editor.commit();
        TradeApp.klineValues = new int[]{this.klineValue1, this.klineValue2, this.klineValue3, this.klineValue4, this.klineValue5};
        TradeApp.klineRemoveValues = new int[]{this.klineRemove1, this.klineRemove2, this.klineRemove3, this.klineRemove4, this.klineRemove5};
    }

    public final void initDefaults() {
        // The unset test looks only at the first three periods and removes. For example, periods
        // 0,0,0,40,60 with all removes zero still count as unset and, without custom defaults,
        // become 5,10,20,40,60.
        if (this.klineValue1 == 0 && this.klineValue2 == 0 && this.klineValue3 == 0 && this.klineRemove1 == 0 && this.klineRemove2 == 0 && this.klineRemove3 == 0) {
            // This branch copies only three entries from each AppConfig array. Periods 4 and 5 and
            // all five draw flags keep their loaded values, which are zero on a first run.
            if (AppConfig.useCustomDefaults) {
                this.klineValue1 = AppConfig.defaultKline[0];
                this.klineValue2 = AppConfig.defaultKline[1];
                this.klineValue3 = AppConfig.defaultKline[2];
                this.klineRemove1 = AppConfig.defaultKlineRemove[0];
                this.klineRemove2 = AppConfig.defaultKlineRemove[1];
                this.klineRemove3 = AppConfig.defaultKlineRemove[2];
            } else {
                this.klineValue1 = 5;
                this.klineValue2 = 10;
                this.klineValue3 = 20;
                this.klineValue4 = 40;
                this.klineValue5 = 60;
                this.klineRemove1 = 0;
                this.klineRemove2 = 0;
                this.klineRemove3 = 0;
                this.klineRemove4 = 0;
                this.klineRemove5 = 0;
                // By default only the first three moving averages are drawn.
                this.drawKline1 = 1;
                this.drawKline3 = 1;
                this.drawKline2 = 1;
                this.drawKline4 = 0;
                this.drawKline5 = 0;
            }
            TradeApp.klineValues = new int[]{this.klineValue1, this.klineValue2, this.klineValue3, this.klineValue4, this.klineValue5};
            TradeApp.klineRemoveValues = new int[]{this.klineRemove1, this.klineRemove2, this.klineRemove3, this.klineRemove4, this.klineRemove5};
        } else {
            // Stored periods are published as they are, and only the removes can still be
            // replaced.
            TradeApp.klineValues = new int[]{this.klineValue1, this.klineValue2, this.klineValue3, this.klineValue4, this.klineValue5};
            if (AppConfig.useCustomDefaults) {
                // Removes are reset when the first two are both zero or the third is zero. For
                // example, 3,0,5 is kept, while 3,4,0 is reset. This path reads five entries of
                // defaultKlineRemove, while the all-zero path reads only three.
                if ((this.klineRemove1 == 0 && this.klineRemove2 == 0) || this.klineRemove3 == 0) {
                    this.klineRemove1 = AppConfig.defaultKlineRemove[0];
                    this.klineRemove2 = AppConfig.defaultKlineRemove[1];
                    this.klineRemove3 = AppConfig.defaultKlineRemove[2];
                    this.klineRemove4 = AppConfig.defaultKlineRemove[3];
                    this.klineRemove5 = AppConfig.defaultKlineRemove[4];
                    // The static field now refers to the AppConfig array itself, so writes through
                    // TradeApp.klineRemoveValues also change AppConfig.defaultKlineRemove.
                    TradeApp.klineRemoveValues = AppConfig.defaultKlineRemove;
                } else {
                    TradeApp.klineRemoveValues = new int[]{this.klineRemove1, this.klineRemove2, this.klineRemove3, this.klineRemove4, this.klineRemove5};
                }
            } else {
                // Without custom defaults, five zeros are published whatever removes were loaded.
                // The fields keep their loaded values, and the next save publishes those instead.
                TradeApp.klineRemoveValues = new int[5];
            }
        }
    }
}
