/*
 * Handles cancel on the trade login screen. With no login in progress it closes the screen.
 * Otherwise it clears the shared loggingIn flag and calls cancelLogin.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.market.JMarketView;

/**
 *  * Class Description:
 * 交易服务登陆界面button事件监听器
 * 取消登陆按钮：登录中则取消登录，否则关闭界面
 */
final class TradeLoginCancelListener implements View.OnClickListener {
    private JTradeLogin login;

    TradeLoginCancelListener(final JTradeLogin login) {
        super();
        this.login = login;
    }

    public final void onClick(final View view) {
        if (!JMarketView.instance.tradeClient.loggingIn) {
            login.finish();
            return;
        }
        login.cancelButton.setText("取消登录");
        // Entry type 121 keeps the current layouts; other types hide progress and show the login
        // form.
        if (login.entryType != 121) {
            login.progressLayout.setVisibility(View.GONE);
            login.loginLayout.setVisibility(View.VISIBLE);
        }
        JMarketView.instance.tradeClient.loggingIn = false;
        login.cancelLogin();
    }
}
