/*
 * Drives the login from screen creation to the market screen. onCreate gives each control a
 * listener object holding this activity, fills the form from saved settings through reload, and
 * may post a delayed auto-login. Status codes then arrive through handleAction: 98 runs the log-in
 * on a LoginTask, and the failed, refused and accepted outcomes end the progress and either
 * restore the form or open JMarketView. The waiting flag marks a log-in in progress. It blocks a
 * second log-in, decides what Back does, and makes an accepted log-in be ignored after a cancel.
 */
package com.lorsaren;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.network.PushService;
import com.app.network.QuoteHost;
import com.app.network.TradeApp;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.NewRegeistActivity;
import com.search.AlertHelper;
import com.search.AppConfig;

/**
 * The login screen: the market account and password, remember and auto-login, and the log-in
 * at the auth server. A log-in that succeeds opens the market screen.
 */
public class JMain extends ActivityInterface {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance does not wipe a newer one.
	 */
	public static JMain instance = null;
	// the auto-login waits this long for the user to touch the screen
	private static final long AUTO_LOGIN_DELAY = 2000L;

	public View loginPanel;
	public Button cancelButton;
	public View clearButton;
	public EditText accountInput;
	public EditText passwordInput;
	public CheckBox rememberCheck;
	public CheckBox autoLoginCheck;
	private Button submitButton;
	private TextView statusView;
	private AlertDialog dialog;

	public boolean waiting = false;
	public boolean loggingIn = false;
	/**
	 * When true, LoginTask skips the call to client.connect.
	 */
	public boolean skipLogin = false;
	public String account = "";
	public String password = "";
	public String statusText = "";
	public String tipText = "";
	public QuoteHost client;
	public TradeApp config;

	/**
	 * onCreate posts autoLoginRunnable once on this handler. stopAutoLogin removes it and is
	 * called by prepareLogin, the register button, screen touches and the end of a log-in.
	 */
	private Handler timerHandler = new Handler();
	private AutoLoginRunnable autoLoginRunnable = new AutoLoginRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		AppConfig.init(this);
		this.config = AppConfig.getInstance();
		this.client = new QuoteHost();
		setContentView(R.layout.main);
		this.loginPanel = findViewById(R.id.login_panel);
		this.cancelButton = (Button) findViewById(R.id.cancel_button);
		this.clearButton = findViewById(R.id.clear_button);
		this.accountInput = (EditText) findViewById(R.id.account_input);
		this.passwordInput = (EditText) findViewById(R.id.password_input);
		this.rememberCheck = (CheckBox) findViewById(R.id.remember_check);
		this.autoLoginCheck = (CheckBox) findViewById(R.id.auto_login_check);
		this.submitButton = (Button) findViewById(R.id.submit_button);
		this.statusView = (TextView) findViewById(R.id.status_text);

		this.accountInput.addTextChangedListener(new AccountInputWatcher(this));
		this.accountInput.setOnFocusChangeListener(new FocusHideListener(this));
		this.accountInput.setOnTouchListener(new AccountTouchListener(this));
		this.passwordInput.setOnTouchListener(new PasswordTouchListener(this));
		this.clearButton.setOnClickListener(new ClearFieldsClickListener(this));
		this.autoLoginCheck.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
		this.rememberCheck.setOnCheckedChangeListener(new RememberCheckListener(this));
		this.submitButton.setOnClickListener(new SubmitClickListener(this));
		this.cancelButton.setOnClickListener(new CancelLoginClickListener(this));
		findViewById(R.id.main_root).setOnTouchListener(new AutoLoginTouchListener(this));
		findViewById(R.id.about_button).setOnClickListener(new ProductAboutClickListener(this));
		findViewById(R.id.send_button).setOnClickListener(new QuoteSendClickListener(this));
		findViewById(R.id.register_button).setOnClickListener(new RegisterClickListener(this));

		reload();
		// A remembered account with auto-login on logs in by itself unless the user touches first.
		if (this.autoLoginCheck.isChecked() && this.accountInput.getText().length() > 0) {
			this.timerHandler.postDelayed(this.autoLoginRunnable, AUTO_LOGIN_DELAY);
		}
	}

	@Override
	protected void onDestroy() {
		stopAutoLogin();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	// The saved account, password and boxes back into the form.
	public void reload() {
		// saveType 1 means remember. Auto-login shows checked only when remember is on too, so a
		// saved autoSave alone cannot tick it. Without remember, both fields load empty.
		boolean remember = this.config.marketSettings.saveType == 1;
		this.rememberCheck.setChecked(remember);
		this.autoLoginCheck.setChecked(remember && this.config.marketSettings.autoSave == 1);
		this.accountInput.setText(remember ? this.config.loginStore.userId : "");
		this.passwordInput.setText(remember ? this.config.loginStore.userPw : "");
	}

	// Keeps the boxes and, when remembered, the account and password.
	public void prepareLogin() {
		// Removing the pending runnable first keeps a delayed auto-login from firing during this
		// log-in.
		stopAutoLogin();
		boolean remember = this.rememberCheck.isChecked();
		this.config.marketSettings.saveType = remember ? 1 : 0;
		this.config.marketSettings.autoSave = this.autoLoginCheck.isChecked() ? 1 : 0;
		this.config.marketSettings.save();
		// With remember unchecked, empty strings are stored, which erases any earlier saved
		// account and password.
		this.config.loginStore.userId = remember ? this.accountInput.getText().toString() : "";
		this.config.loginStore.userPw = remember ? this.passwordInput.getText().toString() : "";
		this.config.loginStore.save();
	}

	// An empty account or password, or a log-in already under way, blocks the log-in.
	public boolean isLoginBlocked() {
		// The account is trimmed before the check but the password is not, so a password made only
		// of spaces passes.
		if (this.account.trim().length() == 0 || this.password.length() == 0) {
			UiDispatcher.showAlert("请输入账号和密码");
			return true;
		}
		return this.waiting;
	}

	public void startLogin() {
		// Goes through the submit button's click listener, so auto-login and retry take the same
		// path as a manual tap.
		this.submitButton.performClick();
	}

	// The auth server to try first: 0 the fastest, 1 the fallback after it.
	public void setLoginMode(int mode) {
		this.client.authClient.serverIndex = mode;
	}

	public void stopAutoLogin() {
		this.timerHandler.removeCallbacks(this.autoLoginRunnable);
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 98:
			// 98 starts the server log-in on a background LoginTask.
			new LoginTask(this).execute(new Object[0]);
			break;
		case 1111:
			startExitTask();
			break;
		case 1365:
			this.statusText = this.message;
			this.statusView.setText(this.statusText);
			break;
		case 64:
			// 64 acts only while waiting, so a failure that arrives after a cancel shows no
			// dialog. Retry goes back through startLogin.
			if (this.waiting) {
				stopLoginProgress(this);
				this.waiting = false;
				showForm(this);
				showDialog(new AlertDialog.Builder(this).setTitle("提示").setMessage("连接认证服务器失败")
						.setPositiveButton("重试", new RetryLoginDialogListener(this))
						.setNegativeButton("取消", new CancelDialogListener(this)));
			}
			break;
		// A refusal ends the progress and shows the server's message text in the dialog.
		case QuoteHost.LOGIN_REFUSED:
			stopLoginProgress(this);
			this.waiting = false;
			showForm(this);
			showDialog(new AlertDialog.Builder(this).setTitle("提示").setMessage(this.message)
					.setPositiveButton("确定", new ReturnDialogListener(this)));
			break;
		case QuoteHost.LOGIN_OK:
			// a log-in cancelled meanwhile opens nothing
			if (!this.waiting) {
				break;
			}
			// The push sender connects and loggingIn ends before the upgrade check. waiting stays
			// true while the upgrade dialog is up, so Back during it still asks to cancel.
			new PushService(getApplicationContext()).sender.connect();
			this.loggingIn = false;
			// A non-empty upgradeUrl keeps the user on the upgrade dialog instead of opening the
			// market screen.
			if (this.client.upgradeUrl.length() > 0) {
				showDialog(new AlertDialog.Builder(this).setTitle("升级").setMessage("有新版本，请升级后使用")
						.setPositiveButton("升级", new UpgradeDialogListener(this))
						.setNegativeButton("取消", new CancelDialogListener(this)));
			} else {
				this.waiting = false;
				// the form is there again on the way back
				showForm(this);
				startActivity(new Intent(this, JMarketView.class));
			}
			break;
		default:
			super.handleAction(code);
			break;
		}
	}

	private void showDialog(AlertDialog.Builder builder) {
		// Any dialog still showing is dismissed first, so at most one is open and dialog always
		// holds the latest.
		closeDialog(this);
		this.dialog = builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed either way. During a log-in it asks whether to cancel; otherwise it
			// shows AlertHelper's exit dialog.
			if (this.waiting) {
				showDialog(new AlertDialog.Builder(this).setTitle("提示").setMessage("取消登录？")
						.setPositiveButton("确定", new CancelLoginDialogListener(this))
						.setNegativeButton("取消", new NoopDialogListener(this)));
			} else {
				AlertHelper.showExitDialog(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 125 with RESULT_OK and data is handled; its "result" extra is shown as
		// an alert.
		if (requestCode == 125 && resultCode == RESULT_OK && data != null) {
			UiDispatcher.showAlert(data.getStringExtra("result"));
		}
	}

	// a touch stops the auto-login
	static void cancelAutoLogin(JMain main) {
		main.stopAutoLogin();
	}

	// the auto-login
	static void autoLogin(JMain main) {
		// If a log-in is already under way, the delayed auto-login does nothing.
		if (!main.waiting) {
			main.startLogin();
		}
	}

	// stops the auto-login and the progress of a log-in
	static void stopLoginProgress(JMain main) {
		main.stopAutoLogin();
		main.hideProgress();
	}

	// the form is usable again
	static void showForm(JMain main) {
		main.loginPanel.setVisibility(View.VISIBLE);
		main.cancelButton.setVisibility(View.GONE);
		// Blanks the status line on screen, while statusText keeps its value.
		main.statusView.setText("");
	}

	// closes the dialog on show
	static void closeDialog(JMain main) {
		if (main.dialog != null && main.dialog.isShowing()) {
			main.dialog.dismiss();
		}
		// Cleared even when nothing was showing, so dialog never holds a dismissed dialog.
		main.dialog = null;
	}
}
