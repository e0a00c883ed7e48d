/*
 * Stores the remember-password checkbox in the trade settings the moment it changes: checked maps
 * to saveTrade 0, unchecked to saveTrade 1, and the settings are saved right away.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

import com.search.AppConfig;

/** “记住密码”选择框触发事件 */
final class LoginRememberCheckListener implements CompoundButton.OnCheckedChangeListener {
	private JTradeLogin login;
	
	LoginRememberCheckListener(JTradeLogin login) {
		this.login = login;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if(checked) AppConfig.getInstance().tradeSettings.saveTrade = 0;
		else AppConfig.getInstance().tradeSettings.saveTrade = 1;
		
		AppConfig.getInstance().tradeSettings.save();
	}
}
