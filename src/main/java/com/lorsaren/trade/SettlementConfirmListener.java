package com.lorsaren.trade;

import android.view.View;

/** 登录状态“登录”按钮触发事件 */
final class SettlementConfirmListener implements View.OnClickListener {
	private JTradeLogin login;
	
	SettlementConfirmListener(JTradeLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		// Only hands off to openRiskPrompt(); this handler does no input checks.
		login.openRiskPrompt();
	}
}
