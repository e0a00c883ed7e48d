package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lorsaren.ActivityInterface;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The warnings (预警) of an instrument: a price to rise to, a price to fall to or a change in per
 * cent, one of them set at a time, and the table of the warnings set. Opened for a warning from
 * the message dialog (iType 2, or pendingViewId 598 when it is open), it shows the table only.
 */
public class JQuoteEWS extends ActivityInterface implements View.OnClickListener {
	public static JQuoteEWS instance = null;
	// the warnings set in this run: time, name, price, reason, state
	private static ArrayList records = new ArrayList();
	int pendingViewId = 0;
	int pageRows = 8;
	CompoundButton firstOption;
	CompoundButton secondOption;
	CompoundButton thirdOption;
	private EditText[] inputs;
	private View optionsPanel;
	private JQuoteListTable table;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		this.code = getIntent().getStringExtra("title");
		setContentView(R.layout.ews);
		this.optionsPanel = findViewById(R.id.ews_options);
		this.firstOption = (CompoundButton) findViewById(R.id.ews_option1);
		this.secondOption = (CompoundButton) findViewById(R.id.ews_option2);
		this.thirdOption = (CompoundButton) findViewById(R.id.ews_option3);
		this.inputs = new EditText[] { (EditText) findViewById(R.id.ews_input1), (EditText) findViewById(R.id.ews_input2),
				(EditText) findViewById(R.id.ews_input3) };
		this.inputs[0].setOnTouchListener(new EwsTouchListenerD(this));
		this.inputs[1].setOnTouchListener(new EwsTouchListenerE(this));
		this.inputs[2].setOnTouchListener(new EwsTouchListenerF(this));
		findViewById(R.id.ews_set).setOnClickListener(this);
		this.table = (JQuoteListTable) findViewById(R.id.ews_table);
		this.table.setHeader(new String[] { "时间", "名称", "预警价格", "触发原因", "状态" });
		this.table.setData(records);
		if (this.code == null || this.code.length() == 0 || getIntent().getIntExtra("iType", 0) == 2) {
			this.optionsPanel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.pendingViewId == 598) {
			this.pendingViewId = 0;
			this.optionsPanel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	// the height in pixels the screen keeps above the table
	int getReservedHeight(int dp) {
		return dpToPx(dp);
	}

	// 设置: the checked option with its value goes into the table
	public void onClick(View v) {
		CompoundButton[] options = { this.firstOption, this.secondOption, this.thirdOption };
		for (int i = 0; i < options.length; i++) {
			String value = this.inputs[i].getText().toString().trim();
			if (options[i].isChecked()) {
				if (value.length() == 0) {
					UiDispatcher.showToast("请输入预警值");
					return;
				}
				records.add(new String[] { new SimpleDateFormat("MM-dd HH:mm").format(new Date()), this.code, value,
						String.valueOf(options[i].getText()), "未触发" });
				this.table.setData(records);
				UiDispatcher.showToast("预警设置成功");
				return;
			}
		}
		UiDispatcher.showToast("请选择预警条件");
	}
}
