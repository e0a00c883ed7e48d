/*
 * Handles the login button by passing every click straight to JTradeLogin.login; no throttle is
 * applied here.
 */
package com.lorsaren.trade;

import android.view.View;

/**
 *  * Class Description:
 * 交易服务登陆界面button事件监听器
 * 登陆按钮
 */
final class TradeLoginSubmitListener implements View.OnClickListener {
    private JTradeLogin login;

    TradeLoginSubmitListener(final JTradeLogin login) {
        super();
        this.login = login;
    }

    public final void onClick(final View view) {
        login.login();
    }
}
