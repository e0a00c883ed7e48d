package com.lorsaren.trade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

/**
 * The risk prompt before the trade screens: confirmed it opens the screen asked for (the order
 * screen, fast trade of a contract or condition orders); with "no prompt" kept it opens it at
 * once.
 */
public class JDialog extends ActivityInterface implements DialogInterface {
	CheckBox noPromptCheck;
	String contractCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contractCode = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
		if (AppConfig.showRisk == 1) {
			confirm();
			return;
		}
		setContentView(R.layout.trade_risk);
		this.noPromptCheck = (CheckBox) findViewById(R.id.risk_no_prompt);
		findViewById(R.id.risk_confirm).setOnClickListener(new DialogConfirmListener(this));
		findViewById(R.id.risk_cancel).setOnClickListener(new DialogCancelListener(this));
	}

	void saveNoPrompt() {
		AppConfig.showRisk = 1;
		AppConfig.getInstance().tradeSettings.save();
	}

	void confirm() {
		new DialogNavigateListener(this).onClick(this, DialogInterface.BUTTON_POSITIVE);
		finish();
	}

	public void cancel() {
		finish();
	}

	public void dismiss() {
		finish();
	}
}
