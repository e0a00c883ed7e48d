package com.lorsaren.trade;

import android.view.View;

/**
 * Class Description:
 * 查询界面按钮监听器，打开委托界面
 * 同ListViewTableOrderListener
 */
final class ListViewTableOrderAltListener implements View.OnClickListener {
    private ListViewTable table;

    ListViewTableOrderAltListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final View view) {
        // As in ListViewTableOrderListener, entryType 1 must be set before the order screen opens.
        table.tradeInfo.entryType = 1;
        table.openActivity(JTradeOrder.class);
    }
}
