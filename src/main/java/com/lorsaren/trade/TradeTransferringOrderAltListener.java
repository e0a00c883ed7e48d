package com.lorsaren.trade;

import android.view.View;

/**
 *  * Class Description:
 * JTradeTransferring 界面按钮监听器，打开委托界面
 * 同TradeTransferringOrderListener
 */
final class TradeTransferringOrderAltListener implements View.OnClickListener {
    private JTradeTransferring transferring;

    TradeTransferringOrderAltListener(final JTradeTransferring transferring) {
        super();
        this.transferring = transferring;
    }

    /**
     * Same action as TradeTransferringOrderListener; unlike the ListViewTable order buttons,
     * entryType is not set here.
     */
    public final void onClick(final View view) {
        transferring.openActivity(JTradeOrder.class);
    }
}
