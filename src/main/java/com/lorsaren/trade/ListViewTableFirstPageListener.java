/*
 * Handles the first-page button on the query screen. A click within the Throttle.ONE_SECOND
 * interval is dropped. Otherwise it cancels any running query and clears the table, then sets
 * entry type 1 and query mode 2 and requests the query again.
 */
package com.lorsaren.trade;

import android.view.View;

import com.search.Throttle;

/**
 *  * Class Description:
 * 查询界面按钮监听器，以查询类型2重新查询
 *
 */
final class ListViewTableFirstPageListener implements View.OnClickListener {
    private ListViewTable table;

    ListViewTableFirstPageListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final View view) {
        if (Throttle.ONE_SECOND.isWithinInterval()) {
            return;
        }
        table.cancelQuery();
        table.clearData();
        table.tradeInfo.entryType = 1;
        table.queryMode = 2;
        table.prepareQuery();
        table.requestQuery(table.queryMode);
    }
}
