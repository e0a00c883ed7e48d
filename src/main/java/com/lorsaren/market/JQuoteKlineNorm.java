/*
 * An activity for choosing a K-line sub-chart indicator and period on two wheels, with save,
 * default, change and return buttons. Each button gets its own listener object, and both wheels
 * share one scroll listener and one change listener. Stored values such as RunState.subChart and
 * kLinePeriod are turned into wheel positions by scanning ChartController's value arrays, and a
 * value that is not found gives position 0. onCreate picks a layout for the orientation, finds the
 * views, binds the listeners and loads settings; onResume then fills the wheels. showCycleDialog
 * opens a count dialog for the multi-minute period (value 9) or the multi-day period (value 12).
 */
package com.lorsaren.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;

/**
 * K线时间间隔
 */
public class JQuoteKlineNorm extends ActivityInterface
{
	/**
	 * Filled in initWheels and kept index-aligned with ChartController.periodValues, so wheel
	 * position i names periodValues[i].
	 */
	private String[] periodNames;//周期名
	private String[] subChartNames;//副图指标名

	private Button saveButton;// 保存
	private Button defaultButton;// 默认
	private Button changeButton;
	private Button returnButton;// 返回

	WheelView subChartWheel;// 副图指标
	WheelView periodWheel;// 周期

	/**
	 * Assigned in onCreate, and showCycleDialog reads minutesDays from it, so the dialog can only
	 * open after onCreate.
	 */
	com.app.network.TradeApp settings;

	/**
	 * Index of 440 in ChartController.subChartValues. It is 0 when 440 is absent, which cannot be
	 * told apart from a match at position 0.
	 */
	static int getDefaultSubChartIndex()
	{
		return findIndexInSubCharts(440);
	}

	static int indexInPeriods(int value)
	{
		return findIndexInPeriods(value);
	}

	// 未找到时返回0
	private static int findIndexInPeriods(int value)
	{
		// A linear scan that returns the first match, so for a duplicate value only its first
		// position is ever chosen.
		int[] periods = ChartController.periodValues;
		for (int i = 0; i < periods.length; i++)
		{
			if (periods[i] == value)
			{
				return i;
			}
		}

		return 0;
	}

	// 未找到时返回0
	static int findIndexInSubCharts(int value)
	{
		int[] subCharts = ChartController.subChartValues;
		for (int i = 0; i < subCharts.length; i++)
		{
			if (subCharts[i] == value)
			{
				return i;
			}
		}

		return 0;
	}

	/**
	 * The negative button has a null listener, so pressing it just dismisses the dialog.
	 */
	static void showNoticeDialog(JQuoteKlineNorm norm)
	{
		new AlertDialog.Builder(norm).setIcon(null).setTitle("温馨提示")
				.setMessage(com.search.AppConfig.getInstance().marketSettings.noticeContent).setNegativeButton("确定", null).show();
	}

	// 多分钟/多日线设置对话框
	static void showCycleDialog(JQuoteKlineNorm norm)
	{
		View view = norm.getLayoutInflater().inflate(R.layout.item_multi_minorday, null);
		TextView typeView = (TextView) view.findViewById(R.id.tvklinetype);
		EditText numText = (EditText) view.findViewById(R.id.tvsettingnum);
		TextView maxView = (TextView) view.findViewById(R.id.tvmaxvalue);
		Button increaseButton = (Button) view.findViewById(R.id.btnincreasenum);
		Button reduceButton = (Button) view.findViewById(R.id.btnreducenum);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.skklinetype);
		// This count is put into the field only when it is non-zero and the saved minDaySet
		// matches the chosen branch, so a multi-day count never shows up in the multi-minute
		// dialog.
		int currentCount = JMarketView.instance.marketClient.currentPeriod();
		// The branch is chosen by comparing the period wheel position with the index of period
		// value 9 or 12. If neither matches, maxValue and tipMessage keep their earlier values and
		// the seek bar keeps its layout maximum.
		if (norm.periodWheel.getCurrentItem() == findIndexInPeriods(9))
		{
			typeView.setText("多分钟");
			maxView.setText("240");
			seekBar.setMax(240);
			// Set on the activity alongside the seek bar limit, for example 240 for multi-minute
			// and 365 for multi-day.
			norm.maxValue = 240;
			norm.tipMessage = "启用多分钟设置！";
			if (currentCount != 0 && norm.settings.minutesDays.minDaySet == 9)
			{
				numText.setText("" + currentCount);
				seekBar.setProgress(currentCount);
			}
		}
		else if (norm.periodWheel.getCurrentItem() == findIndexInPeriods(12))
		{
			typeView.setText("多日线");
			maxView.setText("365");
			seekBar.setMax(365);
			norm.maxValue = 365;
			norm.tipMessage = "启用多日线设置！";
			if (currentCount != 0 && norm.settings.minutesDays.minDaySet == 12)
			{
				numText.setText("" + currentCount);
				seekBar.setProgress(currentCount);
			}
		}
		numText.addTextChangedListener(new CycleTextWatcher(norm, numText, seekBar));
		// Kept in norm.dialog so code outside this method can reach the open dialog. The back key
		// listener is also given the activity.
		norm.dialog = new AlertDialog.Builder(norm).setTitle(null).setView(view)
				.setPositiveButton("确定", new CycleConfirmListener(norm, numText))
				.setNegativeButton("取消", new CycleCancelListener(norm))
				.setOnKeyListener(new BackKeyDismissListener(norm)).create();
		norm.dialog.show();
		increaseButton.setOnClickListener(new IncrementClickListener(norm, numText, seekBar));
		reduceButton.setOnClickListener(new DecrementClickListener(norm, numText, seekBar));
		seekBar.setOnSeekBarChangeListener(new SeekBarSyncListener(norm, numText));
	}

	/**
	 * Must run again after every setContentView, because the old references would point at views
	 * that are no longer shown.
	 */
	private void findViews()
	{
		// 分别找出2个WheelView
		subChartWheel = (WheelView) findViewById(R.id.hour);
		periodWheel = (WheelView) findViewById(R.id.mins);

		saveButton = (Button) findViewById(R.id.btnnormsave);// 保存
		defaultButton = (Button) findViewById(R.id.btndefault);// 默认
		changeButton = (Button) findViewById(R.id.btnnormchange);
		returnButton = (Button) findViewById(R.id.btnreturn);// 返回

	}

	/**
	 * Resets both wheels to the RunState values. The sub-chart wheel lists the sub-charts
	 * (ChartController.subChartNames beside subChartValues), the period wheel the periods (R.array.Cycle
	 * beside periodValues).
	 */
	private void initWheels()
	{
		subChartNames = ChartController.subChartNames;
		periodNames = getResources().getStringArray(R.array.Cycle);

		subChartWheel.setAdapter(new ObjectArrayAdapter(this, subChartNames));
		subChartWheel.setCurrentItem(findIndexInSubCharts(com.app.network.RunState.subChart));

		periodWheel.setAdapter(new ObjectArrayAdapter(this, periodNames));
		periodWheel.setCurrentItem(findIndexInPeriods(com.app.network.RunState.kLinePeriod));
	}

	/**
	 * Each button listener holds this activity. One KlineWheelListener and one
	 * KlineChangedListener are shared by both wheels.
	 */
	private void bindListeners()
	{

		defaultButton.setOnClickListener(new KlineRefreshClickListener(this));
		saveButton.setOnClickListener(new NormSaveClickListener(this));
		changeButton.setOnClickListener(new NormChangeClickListener(this));
		returnButton.setOnClickListener(new NormReturnClickListener(this));

		KlineWheelListener wheelListener = new KlineWheelListener(
				JQuoteKlineNorm.this);
		subChartWheel.addWheelListener(wheelListener);
		periodWheel.addWheelListener(wheelListener);

		KlineChangedListener changedListener = new KlineChangedListener(JQuoteKlineNorm.this);
		subChartWheel.addChangedListener(changedListener);
		periodWheel.addChangedListener(changedListener);
	}

	@Override
	public final void openActivity(Class pClass)
	{
		com.lorsaren.UiDispatcher.showStatus(87);
		Intent intent = new Intent();
		intent.setClass(JQuoteKlineNorm.this, pClass);
		startActivity(intent);
	}

	/**
	 * Event 81 hides the progress indicator and is forwarded to JMarketView.instance when one
	 * exists. All other events only reach the superclass.
	 */
	@Override
	public final void handleAction(int event_type)
	{
		super.handleAction(event_type);

		switch (event_type)
		{
		case 81:
			hideProgress();
			if (null != JMarketView.instance)
			{
				JMarketView.instance.onChildAction(this, event_type);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Wheel positions are read before setContentView replaces the views. Orientation 1 is portrait
	 * and 2 is landscape, and any other value keeps the current layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		int periodItem = periodWheel.getCurrentItem();
		int subChartItem = subChartWheel.getCurrentItem();

		int orientation = getResources().getConfiguration().orientation;

		if (orientation == 1)
		{
			setContentView(R.layout.layout_norm);
		}
		else if (orientation == 2)
		{
			setContentView(R.layout.layout_land_norm);
		}

		findViews();
		initWheels();
		// initWheels has just reset both wheels to the RunState values, so these two lines restore
		// the positions the user had picked but not saved.
		subChartWheel.setCurrentItem(subChartItem);
		periodWheel.setCurrentItem(periodItem);
		// The new views have no listeners yet, so they must be bound again.
		bindListeners();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Sets adapters and positions from RunState each time the activity comes to the front, so
		// wheel moves that were not saved are dropped.
		initWheels();
	}

	public static String tipText = "";
	String tipMessage = "";// 提示信息
	Dialog dialog;// 多周期设置对话框
	int maxValue;
	/**
	 * The period wheel position of RunState.kLinePeriod, worked out once in onCreate.
	 */
	int cycleIndex;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int orientation = getResources().getConfiguration().orientation;

		if (orientation == 1)
		{

			setContentView(R.layout.layout_norm);

		}
		else if (orientation == 2)
		{
			setContentView(R.layout.layout_land_norm);

		}
		// Only the layout, this index, views, listeners and settings are set here. The wheels get
		// their adapters in initWheels, which runs from onResume after onCreate.
		cycleIndex = findIndexInPeriods(com.app.network.RunState.kLinePeriod);
		findViews();
		bindListeners();
		settings = com.search.AppConfig.getInstance();
		// the chart reads the saved multi-cycle count from this store (QuoteHost.currentPeriod)
		settings.minutesDays.load();
	}
}
