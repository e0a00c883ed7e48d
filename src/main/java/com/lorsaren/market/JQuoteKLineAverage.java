/*
 * Edits the periods of the five K-line moving averages and whether each is drawn, working on the
 * shared KlineSettings from AppConfig. Each row has a seek bar, a value text, plus and minus
 * buttons and a check box, and listeners receive the row's bar and text. showValues pushes the
 * stored settings onto the rows through progressHandler. A check box writes its draw flag to the
 * settings at once through applyCheck. The periods are read back from the seek bars only in
 * onPause, which then saves the settings.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.network.KlineSettings;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

import java.util.Timer;

/**
 * K线-设置-均线: the periods (1..200) of the K-line's five moving averages and which of them are
 * drawn, kept in KlineSettings as the screen closes.
 */
public class JQuoteKLineAverage extends ActivityInterface {
	// what a plus or minus button does (AverageStepClickListener, RepeatClickTask)
	int increaseId = 1;
	/**
	 * These two values are passed to the step and long-click listeners to tell a plus button from
	 * a minus one.
	 */
	int decreaseId = 2;
	Timer repeatTimer;
	/**
	 * showValues calls handleMessage directly rather than sending, so the rows are filled at once,
	 * inside onCreate.
	 */
	Handler progressHandler;
	TextView valueText1, valueText2, valueText3, valueText4, valueText5;
	SeekBar seekBar1, seekBar2, seekBar3, seekBar4, seekBar5;
	private CheckBox[] checks;
	private KlineSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kline_average);
		this.settings = AppConfig.getInstance().klineSettings;
		this.progressHandler = new ProgressHandler(this);
		this.valueText1 = (TextView) findViewById(R.id.tvkline1);
		this.valueText2 = (TextView) findViewById(R.id.tvkline2);
		this.valueText3 = (TextView) findViewById(R.id.tvkline3);
		this.valueText4 = (TextView) findViewById(R.id.tvkline4);
		this.valueText5 = (TextView) findViewById(R.id.tvkline5);
		this.seekBar1 = (SeekBar) findViewById(R.id.sbkline1);
		this.seekBar2 = (SeekBar) findViewById(R.id.sbkline2);
		this.seekBar3 = (SeekBar) findViewById(R.id.sbkline3);
		this.seekBar4 = (SeekBar) findViewById(R.id.sbkline4);
		this.seekBar5 = (SeekBar) findViewById(R.id.sbkline5);
		this.checks = new CheckBox[] { (CheckBox) findViewById(R.id.cbkline1), (CheckBox) findViewById(R.id.cbkline2),
				(CheckBox) findViewById(R.id.cbkline3), (CheckBox) findViewById(R.id.cbkline4),
				(CheckBox) findViewById(R.id.cbkline5) };
		int[] plus = { R.id.btnkline1add, R.id.btnkline2add, R.id.btnkline3add, R.id.btnkline4add, R.id.btnkline5add };
		int[] minus = { R.id.btnkline1sub, R.id.btnkline2sub, R.id.btnkline3sub, R.id.btnkline4sub, R.id.btnkline5sub };
		SeekBar[] bars = { this.seekBar1, this.seekBar2, this.seekBar3, this.seekBar4, this.seekBar5 };
		TextView[] texts = { this.valueText1, this.valueText2, this.valueText3, this.valueText4, this.valueText5 };
		for (int i = 0; i < 5; i++) {
			Button up = (Button) findViewById(plus[i]);
			Button down = (Button) findViewById(minus[i]);
			up.setOnClickListener(new AverageStepClickListener(this, bars[i], texts[i], this.increaseId));
			down.setOnClickListener(new AverageStepClickListener(this, bars[i], texts[i], this.decreaseId));
			// The long-click listener also gets the row number 1..5, the same numbering that
			// showValues uses for Message.what.
			up.setOnLongClickListener(new AverageLongClickListener(this, bars[i], this.increaseId, i + 1));
			down.setOnLongClickListener(new AverageLongClickListener(this, bars[i], this.decreaseId, i + 1));
		}
		// The stored values are shown before the check listener is attached, so the setChecked
		// calls in showValues do not run applyCheck during setup.
		showValues(this);
		AverageCheckListener checkListener = new AverageCheckListener(this);
		for (int i = 0; i < 5; i++) {
			this.checks[i].setOnCheckedChangeListener(checkListener);
		}
		findViewById(R.id.btnklinereset).setOnClickListener(new AverageResetListener(this));
		findViewById(R.id.btnklinefinish).setOnClickListener(new AverageFinishListener(this));
	}

	// the settings' periods and boxes on the rows
	private static void showValues(JQuoteKLineAverage avg) {
		KlineSettings s = avg.settings;
		// Index i of both arrays belongs to row i + 1, for example index 0 to seekBar1 and
		// cbkline1.
		int[] values = { s.klineValue1, s.klineValue2, s.klineValue3, s.klineValue4, s.klineValue5 };
		int[] draw = { s.drawKline1, s.drawKline2, s.drawKline3, s.drawKline4, s.drawKline5 };
		for (int i = 0; i < 5; i++) {
			Message msg = new Message();
			// what selects the row (1..5) and arg1 carries its period; the handler is called in
			// place, so the Message never enters a queue.
			msg.what = i + 1;
			msg.arg1 = values[i];
			avg.progressHandler.handleMessage(msg);
			avg.checks[i].setChecked(draw[i] != 0);
		}
	}

	// a row's box: its average drawn on the chart or not
	static void applyCheck(JQuoteKLineAverage avg, boolean checked, int viewId) {
		// Flags are stored as 1 or 0; showValues treats any nonzero flag as checked.
		int draw = checked ? 1 : 0;
		// An id that is not one of the five boxes leaves the settings unchanged.
		switch (viewId) {
		case R.id.cbkline1:
			avg.settings.drawKline1 = draw;
			break;
		case R.id.cbkline2:
			avg.settings.drawKline2 = draw;
			break;
		case R.id.cbkline3:
			avg.settings.drawKline3 = draw;
			break;
		case R.id.cbkline4:
			avg.settings.drawKline4 = draw;
			break;
		case R.id.cbkline5:
			avg.settings.drawKline5 = draw;
			break;
		}
	}

	// the default periods and boxes: the settings as if never set (KlineSettings.initDefaults)
	static void resetValues(JQuoteKLineAverage avg) {
		KlineSettings s = avg.settings;
		// Only the first three periods and removes are zeroed here; initDefaults decides the rest
		// of the reset, and showValues then shows the result on the rows.
		s.klineValue1 = s.klineValue2 = s.klineValue3 = 0;
		s.klineRemove1 = s.klineRemove2 = s.klineRemove3 = 0;
		s.initDefaults();
		showValues(avg);
	}

	// the rows' periods are kept and reach the chart (TradeApp.klineValues)
	@Override
	protected void onPause() {
		super.onPause();
		// Periods come from the bar positions, not from the texts, and are written on every pause.
		// The draw flags were already written by applyCheck, so one save stores both.
		this.settings.klineValue1 = this.seekBar1.getProgress();
		this.settings.klineValue2 = this.seekBar2.getProgress();
		this.settings.klineValue3 = this.seekBar3.getProgress();
		this.settings.klineValue4 = this.seekBar4.getProgress();
		this.settings.klineValue5 = this.seekBar5.getProgress();
		this.settings.save();
	}
}
