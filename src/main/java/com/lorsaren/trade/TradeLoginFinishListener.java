/*
 * Handles a click by closing the trade login screen through finish on the JTradeLogin activity,
 * with no checks.
 */
package com.lorsaren.trade;

import android.view.View;

/**
 *  * Class Description:
 * 交易服务登陆界面button事件监听器
 * 关闭登陆界面
 */
final class TradeLoginFinishListener implements View.OnClickListener {
    private JTradeLogin login;

    TradeLoginFinishListener(final JTradeLogin login) {
        super();
        this.login = login;
    }

    public final void onClick(final View view) {
        login.finish();
    }
}
