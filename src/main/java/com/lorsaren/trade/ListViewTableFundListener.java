/*
 * Handles the fund query button. A click that Throttle.ONE_SECOND reports as within its interval
 * is dropped; any other click asks the ListViewTable to query funds.
 */
package com.lorsaren.trade;

import android.view.View;

import com.search.Throttle;

/**
 *  * Class Description:
 * 查询界面button事件监听器
 * 资金查询按钮
 */
final class ListViewTableFundListener implements View.OnClickListener {
    private ListViewTable table;

    ListViewTableFundListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final View view) {
        if (Throttle.ONE_SECOND.isWithinInterval()) {
            return;
        }
        table.queryFunds();
    }
}
