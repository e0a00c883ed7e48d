package com.lorsaren.market;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;

/**
 * The notice that another log-in took the account (extra "context": the server's text), with
 * its two buttons: log in again, or leave.
 */
public class JQuoteKick extends ActivityInterface {
	TextView messageText;
	String messageContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra("context") != null) {
			this.messageContent = getIntent().getStringExtra("context");
		}
		setContentView(R.layout.kick);
		this.messageText = (TextView) findViewById(R.id.kick_text);
		findViewById(R.id.kick_confirm).setOnClickListener(new KickConfirmClickListener(this));
		findViewById(R.id.kick_dismiss).setOnClickListener(new KickDismissClickListener(this));
		new KickTextHandler(this).sendEmptyMessage(0);
	}
}
