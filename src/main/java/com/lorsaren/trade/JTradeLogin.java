package com.lorsaren.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.network.TradeApp;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.TradeServerSelectPage;
import com.search.AppConfig;

/**
 * The trade login: the trade server, account, password and verify code, then the login steps
 * and the settlement bill to confirm; the risk prompt follows.
 */
public class JTradeLogin extends ActivityInterface implements View.OnClickListener {
	EditText accountEdit;
	EditText passwordEdit;
	EditText verifyCodeEdit;
	VerifyCodeView verifyCodeView;
	boolean hasServerCode = false;
	String serverCode = "";
	CheckBox rememberCheck;
	TextView statusText;
	int entryType = 0;
	View progressBar;
	View loginButton;
	TextView cancelButton;
	View progressLayout;
	View loginLayout;
	private TextView serverView;
	private View confirmButton;
	// the contract the order screen opens with ("" for none)
	private String contractCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_login);
		this.entryType = getIntent().getIntExtra("iType", 0);
		this.contractCode = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
		this.accountEdit = (EditText) findViewById(R.id.trade_account);
		this.passwordEdit = (EditText) findViewById(R.id.trade_password);
		this.verifyCodeEdit = (EditText) findViewById(R.id.trade_verify_code);
		this.verifyCodeView = (VerifyCodeView) findViewById(R.id.trade_verify_view);
		this.rememberCheck = (CheckBox) findViewById(R.id.trade_remember);
		this.statusText = (TextView) findViewById(R.id.trade_status);
		this.progressBar = findViewById(R.id.trade_progress);
		this.loginButton = findViewById(R.id.trade_login_button);
		this.cancelButton = (TextView) findViewById(R.id.trade_cancel);
		this.progressLayout = findViewById(R.id.trade_progress_layout);
		this.loginLayout = findViewById(R.id.trade_login_layout);
		this.serverView = (TextView) findViewById(R.id.trade_server_name);
		this.confirmButton = findViewById(R.id.trade_confirm);
		// the chosen server is kept per market account; the account always, the password if asked
		TradeApp app = AppConfig.getInstance();
		app.tradeLogin.initLoginKey(JMarketView.instance.marketClient.userName);
		app.tradeLogin.load();
		this.rememberCheck.setChecked(app.tradeSettings.saveTrade == 0);
		this.accountEdit.setText(app.tradeAccount.loginId);
		if (this.rememberCheck.isChecked()) {
			this.passwordEdit.setText(app.tradeAccount.loginPassword);
		}
		this.rememberCheck.setOnCheckedChangeListener(new LoginRememberCheckListener(this));
		this.loginButton.setOnClickListener(new LoginVerifyListener(this));
		findViewById(R.id.trade_title_login).setOnClickListener(new TradeLoginSubmitListener(this));
		this.confirmButton.setOnClickListener(new SettlementConfirmListener(this));
		this.cancelButton.setOnClickListener(new TradeLoginCancelListener(this));
		findViewById(R.id.trade_back).setOnClickListener(new TradeLoginFinishListener(this));
		findViewById(R.id.trade_server_button).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.serverView.setText(AppConfig.getInstance().tradeLogin.tradeName);
	}

	// the server button
	public void onClick(View v) {
		startActivity(new Intent(this, TradeServerSelectPage.class));
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 34838:
		case 34839:
			this.statusText.setText(this.message);
			break;
		case 34821:
			// logged in, no bill to confirm
			openRiskPrompt();
			break;
		case 34822:
			// the settlement bill
			this.progressBar.setVisibility(View.GONE);
			this.statusText.setText(this.message);
			this.confirmButton.setVisibility(View.VISIBLE);
			break;
		case 34837:
		case 34840:
		case 34852:
			// refused, cut off or unreachable: back to the form
			JMarketView.instance.tradeClient.loggingIn = false;
			this.progressLayout.setVisibility(View.GONE);
			this.loginLayout.setVisibility(View.VISIBLE);
			this.loginButton.setVisibility(View.VISIBLE);
			showWarning(this.message);
			break;
		default:
			super.handleAction(code);
			break;
		}
	}

	void beginLogin() {
		this.loginLayout.setVisibility(View.GONE);
		this.confirmButton.setVisibility(View.GONE);
		this.statusText.setText("");
		this.progressLayout.setVisibility(View.VISIBLE);
	}

	// the login button of the title bar
	void login() {
		this.loginButton.performClick();
	}

	// logged in and the bill confirmed: on to the risk prompt
	void openRiskPrompt() {
		JMarketView.instance.tradeClient.loggingIn = false;
		openActivityWithMessage(JDialog.class, this.contractCode, "", 0);
		finish();
	}

	// replies of the login are dropped from now on and the connection closed
	void cancelLogin() {
		JMarketView.instance.tradeClient.resetFlags();
		JMarketView.instance.tradeClient.connection.scheduleClose();
	}
}
