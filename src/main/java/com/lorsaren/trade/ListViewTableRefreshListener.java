/*
 * Handles the refresh button. Unless the click is throttled, it cancels the running query and
 * clears the table. It then re-runs the query in mode 1, leaving entryType as it is.
 */
package com.lorsaren.trade;

import android.view.View;

import com.search.Throttle;

/**
 *  * Class Description:
 * 查询界面button事件监听器
 * 以查询类型1重新查询
 */
final class ListViewTableRefreshListener implements View.OnClickListener {
    private ListViewTable table;

    ListViewTableRefreshListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final View view) {
        if (Throttle.ONE_SECOND.isWithinInterval()) {
            return;
        }
        table.cancelQuery();
        table.clearData();
        table.queryMode = 1;
        table.prepareQuery();
        table.requestQuery(table.queryMode);
    }
}
