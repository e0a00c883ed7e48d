/*
 * Handles a dialog button on the transaction query screen. Whichever button is pressed, it opens
 * JTradeLogin through openActivityWithMessage with two empty strings and 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

/**
 *  * Class Description:
 * 查询流水界面对话框监听器，返回登录界面
 */
final class QueryTranTableLoginListener implements DialogInterface.OnClickListener {
    private QueryTranTable table;

    QueryTranTableLoginListener(final QueryTranTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        table.openActivityWithMessage(JTradeLogin.class, "", "", 0);
    }
}
