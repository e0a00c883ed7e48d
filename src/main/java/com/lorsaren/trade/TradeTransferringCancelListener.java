/*
 * Handles a button on the JTradeTransferring screen. It opens ListViewTable with query type 4 and
 * drops any click that falls within the Throttle.ONE_SECOND interval.
 */
package com.lorsaren.trade;

import android.view.View;

import com.search.Throttle;

/**
 *  * Class Description:
 * JTradeTransferring 界面按钮监听器，打开查询列表（类型4）
 *
 */
final class TradeTransferringCancelListener implements View.OnClickListener {
    private JTradeTransferring transferring;

    TradeTransferringCancelListener(final JTradeTransferring transferring) {
        super();
        this.transferring = transferring;
    }

    public final void onClick(final View view) {
        if (Throttle.ONE_SECOND.isWithinInterval()) {
            return;
        }
        transferring.openActivityWithType(ListViewTable.class, 4);
    }
}
