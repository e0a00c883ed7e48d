/*
 * Handles a dialog button on the JTradeTransferring screen. It goes back to JTradeLogin through
 * openActivityWithMessage with two empty strings and 0; which button was pressed is not checked.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

/**
 *  * Class Description:
 * JTradeTransferring 界面对话框监听器，返回登录界面
 */
final class TradeTransferringLoginListener implements DialogInterface.OnClickListener {
    private JTradeTransferring transferring;

    TradeTransferringLoginListener(final JTradeTransferring transferring) {
        super();
        this.transferring = transferring;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        transferring.openActivityWithMessage(JTradeLogin.class, "", "", 0);
    }
}
