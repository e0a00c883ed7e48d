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
		String ver_code = this.login.verifyCodeEdit.getText().toString().trim();
		// Expects serverCode when the view mode is not 1 and a server code exists; otherwise
		// expects verifyCodeView.getCode().
		String jy_ver_code = this.login.verifyCodeView.mode!=1&&this.login.hasServerCode?this.login.serverCode:this.login.verifyCodeView.getCode();
		int id = AppConfig.getInstance().tradeSettings.tradeSel;
		String p1 = AppConfig.getInstance().tradeLogin.tradeIp;
		String p2 = AppConfig.getInstance().tradeLogin.tradePort;
		// Order passed to setSession(): account, password, mode (0 if checked, else 1), settings id,
		// address, port.
		String[] items={accountName,password,String.valueOf(this.login.tradeModeCheck.isChecked()?0:1),
				String.valueOf(id),p1,p2};
		if(items[0].equals("")||items[1].equals("")) {
			UiDispatcher.showAlert("账号或密码不能为空！");
		}
		else
		{
			try {
				// The code is checked only when the verificationcode resource is "1". Any
				// exception is swallowed and login continues.
				if("1".equals(login.getString(R.string.verificationcode))){
					if(!ver_code.equals(jy_ver_code)) {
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
					// isLoading is set before setSession(). The market connection starts only if it is
					// neither connected nor started.
					JMarketView.instance.tradeClient.isLoading = true;
					JMarketView.instance.tradeClient.setSession(items);
					if(!JMarketView.instance.marketClient.quoteConnected&&!JMarketView.instance.marketClient.secondaryChannel.running) {
						JMarketView.instance.marketClient.secondaryChannel.start();
					}
					
					this.login.beginLogin();
					this.login.statusText.setText("正在验证账号密码... ");
					// For entryType 121 the button stays visible but not clickable; otherwise 0
					// shows the progress bar and 8 hides the button.
					if(login.entryType!=121) {
						this.login.progressBar.setVisibility(0);
					}
					if(login.entryType!=121) {
						this.login.loginButton.setVisibility(8);
					} else {
						this.login.loginButton.setClickable(false);
					}
				}
			}
		}
	}
}
