/*
 * Handles a tap in the JTradeTransferring screen's popup menu. It forwards the position to
 * handleMenuItem and then dismisses the menu popup, whichever item was chosen.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 *  * Class Description:
 * JTradeTransferring 界面菜单项点击监听器
 */
final class TradeTransferringItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private JTradeTransferring transferring;

    TradeTransferringItemClickListener(final JTradeTransferring transferring) {
        super();
        this.transferring = transferring;
    }

    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {
        transferring.handleMenuItem(position);
        transferring.menuPopup.dismiss();
    }
}
