/*
 * Takes a number and a message and opens the phone's messaging app through an ACTION_SENDTO smsto
 * intent with the text as sms_body. It then sets a result for the caller and finishes.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorsaren.ActivityInterface;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;

/**
 * Writes a short message and hands it to the phone's messaging app; the caller is told the
 * result.
 */
public class JQuoteSendMessage extends ActivityInterface implements View.OnClickListener {
	private EditText numberInput;
	private EditText textInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message);
		this.numberInput = (EditText) findViewById(R.id.send_number);
		this.textInput = (EditText) findViewById(R.id.send_text);
		findViewById(R.id.send_submit).setOnClickListener(this);
	}

	public final void onClick(View view) {
		String text = this.textInput.getText().toString().trim();
		// Text is trimmed first, so whitespace alone counts as empty and only raises an alert.
		if (text.length() == 0) {
			UiDispatcher.showAlert("请输入消息内容");
			return;
		}
		// The number is used as typed and trimmed; it is not checked, so an empty one still opens
		// the messaging app.
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + this.numberInput.getText().toString().trim()));
		sms.putExtra("sms_body", text);
		startActivity(sms);
		// The result is set as soon as the messaging app is started, so the caller is told the
		// message was handed over, not that it was delivered.
		Intent result = new Intent();
		result.putExtra("result", "消息已发送");
		setResult(RESULT_OK, result);
		finish();
	}
}
