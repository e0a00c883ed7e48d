/*
 * Handles the order button on the query screen. It sets the shared trade info's entry type to 1
 * and then opens the JTradeOrder screen.
 */
package com.lorsaren.trade;

import android.view.View;

/**
 * Class Description:
 * 查询界面按钮监听器，打开委托界面
 */
final class ListViewTableOrderListener implements View.OnClickListener {
    private ListViewTable table;

    ListViewTableOrderListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final View view) {
        table.tradeInfo.entryType = 1;
        table.openActivity(JTradeOrder.class);
    }
}
