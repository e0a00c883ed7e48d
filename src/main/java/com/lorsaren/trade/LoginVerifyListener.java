package com.lorsaren.trade;

import android.view.View;

import com.search.AppConfig;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;

/** “登录”按钮触发事件 */
final class LoginVerifyListener implements View.OnClickListener {
	private JTradeLogin login;
	
	LoginVerifyListener(JTradeLogin login) {
		this.login = login;
	}
	
	@Override
	public final void onClick(View v) {
		String accountName = this.login.accountEdit.getText().toString();
		String password = this.login.passwordEdit.getText().toString();
		String typedCode = this.login.verifyCodeEdit.getText().toString().trim();
		// Expects serverCode when the view mode is not 1 and a server code exists; otherwise
		// expects verifyCodeView.getCode().
		String expectedCode = this.login.verifyCodeView.mode!=1&&this.login.hasServerCode?this.login.serverCode:this.login.verifyCodeView.getCode();
		int settingsId = AppConfig.getInstance().tradeSettings.tradeSel;
		String address = AppConfig.getInstance().tradeLogin.tradeIp;
		String port = AppConfig.getInstance().tradeLogin.tradePort;
		// Order passed to setSession(): account, password, mode (0 if checked, else 1), settings id,
		// address, port.
		String[] items={accountName,password,String.valueOf(this.login.rememberCheck.isChecked()?0:1),
				String.valueOf(settingsId),address,port};
		if(items[0].equals("")||items[1].equals("")) {
			UiDispatcher.showAlert("账号或密码不能为空！");
		}
		else
		{
			try {
				// The code is checked only when the verificationcode resource is "1". Any
				// exception is swallowed and login continues.
				if("1".equals(login.getString(R.string.verificationcode))){
					if(!typedCode.equals(expectedCode)) {
						UiDispatcher.showAlert("验证码错误");
						this.login.verifyCodeEdit.setText("");
						return;
					}
				}
			} catch (Exception e){}
			
			// Spaces are rejected only after the verification code has passed.
			if(accountName.contains(" ")||password.contains(" ")) {
				UiDispatcher.showMessage("您的客户号/密码不正确", 34840);
			} else {
				if(items[4].equals("")) {
					UiDispatcher.showAlert("请选择交易服务器！");
				} else {
					// loggingIn is set before setSession(). The market connection starts only if it is
					// neither connected nor started.
					JMarketView.instance.tradeClient.loggingIn = true;
					JMarketView.instance.tradeClient.setSession(items);
					if(!JMarketView.instance.marketClient.quoteConnected&&!JMarketView.instance.marketClient.quoteConnection.running) {
						JMarketView.instance.marketClient.quoteConnection.start();
					}
					
					this.login.beginLogin();
					this.login.statusText.setText("正在验证账号密码... ");
					// For entryType 121 the button stays visible but not clickable; otherwise the progress
					// bar shows and the button hides.
					if(login.entryType!=121) {
						this.login.progressBar.setVisibility(View.VISIBLE);
					}
					if(login.entryType!=121) {
						this.login.loginButton.setVisibility(View.GONE);
					} else {
						this.login.loginButton.setClickable(false);
					}
				}
			}
		}
	}
}
