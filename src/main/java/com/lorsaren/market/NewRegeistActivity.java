/*
 * A phone number goes to the same authClient.requestSmsVerify call from both buttons: the get-code
 * button sends an empty code, and the submit button sends the typed one. The server's reply
 * arrives in handleAction, which hides the progress view, shows the reply text and closes the
 * screen only when the phone matches the stored login user.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.network.QuoteHost;
import com.lorsaren.ActivityInterface;
import com.lorsaren.JMain;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.search.AlertHelper;
import com.search.AppConfig;

/**
 * Registration by SMS: the auth server sends a code to the phone, and the code typed back
 * registers the phone as an account, which the login form then holds.
 */
public class NewRegeistActivity extends ActivityInterface implements View.OnClickListener {
	View progressView;
	private EditText phoneInput;
	private EditText codeInput;
	private QuoteHost client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.init(this);
		setContentView(R.layout.register);
		this.progressView = findViewById(R.id.register_progress);
		this.phoneInput = (EditText) findViewById(R.id.register_phone);
		this.codeInput = (EditText) findViewById(R.id.register_code);
		findViewById(R.id.register_get_code).setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);
		this.client = new QuoteHost();
	}

	public final void onClick(View view) {
		String phone = this.phoneInput.getText().toString().trim();
		// Only the submit button reads the code box, so the get-code button's check needs just the
		// phone.
		String code = view.getId() == R.id.register_submit ? this.codeInput.getText().toString().trim() : "";
		if (phone.length() == 0 || (view.getId() == R.id.register_submit && code.length() == 0)) {
			// An empty phone is reported before an empty code, so a form with both blank asks for
			// the phone.
			UiDispatcher.showAlert(phone.length() == 0 ? "请输入手机号码" : "请输入验证码");
			return;
		}
		this.progressView.setVisibility(View.VISIBLE);
		this.client.authClient.requestSmsVerify(phone, code);
	}

	@Override
	public void handleAction(int code) {
		if (code == QuoteHost.SMS_REPLY) {
			this.progressView.post(new HideProgressRunnable(this));
			AlertHelper.show(this, this.message);
			// A reply for a different phone leaves this screen open. A match reloads JMain when an
			// instance exists, and then this screen finishes either way.
			if (this.phoneInput.getText().toString().trim().equals(AppConfig.getInstance().loginStore.userId)) {
				if (JMain.instance != null) {
					JMain.instance.reload();
				}
				finish();
			}
			return;
		}
		super.handleAction(code);
	}
}
