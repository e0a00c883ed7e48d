package com.lorsaren.trade;

import android.view.View;

/**
 *  * Class Description:
 * JTradeTransferring 界面按钮监听器，打开委托界面
 *
 */
final class TradeTransferringOrderListener implements View.OnClickListener {
    private JTradeTransferring transferring;

    TradeTransferringOrderListener(final JTradeTransferring transferring) {
        super();
        this.transferring = transferring;
    }

    /**
     * Opens the order screen directly (both order buttons); unlike the ListViewTable order buttons,
     * entryType is not set here.
     */
    public final void onClick(final View view) {
        transferring.openActivity(JTradeOrder.class);
    }
}
