package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.cache.CacheManager;
import com.game.packet.MessageItem;
import com.game.packet.QuoteRecord;
import com.lorsaren.ActivityInterface;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;
import com.search.Codec;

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
	CompoundButton riseOption;
	CompoundButton fallOption;
	CompoundButton changeOption;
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
		this.riseOption = (CompoundButton) findViewById(R.id.ews_option1);
		this.fallOption = (CompoundButton) findViewById(R.id.ews_option2);
		this.changeOption = (CompoundButton) findViewById(R.id.ews_option3);
		this.inputs = new EditText[] { (EditText) findViewById(R.id.ews_input1), (EditText) findViewById(R.id.ews_input2),
				(EditText) findViewById(R.id.ews_input3) };
		this.inputs[0].setOnTouchListener(new RiseInputTouchListener(this));
		this.inputs[1].setOnTouchListener(new FallInputTouchListener(this));
		this.inputs[2].setOnTouchListener(new ChangeInputTouchListener(this));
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
		CompoundButton[] options = { this.riseOption, this.fallOption, this.changeOption };
		for (int i = 0; i < options.length; i++) {
			String value = this.inputs[i].getText().toString().trim();
			if (options[i].isChecked()) {
				if (value.length() == 0) {
					UiDispatcher.showAlert("请输入预警值");
					return;
				}
				records.add(new String[] { new SimpleDateFormat("MM-dd HH:mm").format(new Date()), this.code, value,
						String.valueOf(options[i].getText()), "未触发" });
				this.table.setData(records);
				UiDispatcher.showAlert("预警设置成功");
				return;
			}
		}
		UiDispatcher.showAlert("请选择预警条件");
	}

	// Quotes received: a warning set on one of them whose condition its latest price reaches turns
	// 已触发 and becomes a new warning message (871); a change is measured from the settlement
	// price, as the quote detail shows it
	public static void check(QuoteRecord[] quotes) {
		for (int i = 0; quotes != null && i < quotes.length; i++) {
			QuoteRecord q = quotes[i];
			if (q == null || q.lastPrice == 0.0f) {
				continue;
			}
			String name = Codec.formatCode(q.instrument.key.code).trim();
			float base = q.prevSettle != 0.0f ? q.prevSettle : q.prevClose;
			for (int j = 0; j < records.size(); j++) {
				String[] w = (String[]) records.get(j);
				if (!w[1].trim().equals(name) || !w[4].equals("未触发")) {
					continue;
				}
				// the input takes digits and a point: "0" first reads a lone point as 0
				float value = Float.parseFloat("0" + w[2]);
				if (w[3].equals("价格涨到") ? q.lastPrice >= value : w[3].equals("价格跌到") ? q.lastPrice <= value
						: base != 0.0f && Math.abs(q.lastPrice - base) * 100.0f / base >= value) {
					w[4] = "已触发";
					String text = name + " " + w[3] + w[2];
					CacheManager.getInstance(null).add(new MessageItem(1, j, text, text + "，最新价 "
							+ Codec.formatDecimal(q.lastPrice, q.instrument.decimals), new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(new Date()), "预警"));
					AppConfig.getInstance().incomeInfo.newWarningCount++;
					AppConfig.getInstance().incomeInfo.save();
					UiDispatcher.showStatus(871);
				}
			}
		}
	}
}
