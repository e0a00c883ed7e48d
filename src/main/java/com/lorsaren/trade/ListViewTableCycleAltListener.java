package com.lorsaren.trade;

import android.view.View;

import com.search.Throttle;

/**
 *  * Class Description:
 * 查询界面button事件监听器
 * 以查询类型1重新查询
 * 等同ListViewTableCycleListener
 */
final class ListViewTableCycleAltListener implements View.OnClickListener {
    private ListViewTable table;

    ListViewTableCycleAltListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final View view) {
        // Rapid repeat taps are dropped, so only one query request starts.
        if (Throttle.ONE_SECOND.isWithinInterval()) {
            return;
        }
        // Same sequence as ListViewTableCycleListener: cancel and clear before the mode 1 request.
        table.cancelQuery();
        table.clearData();
        table.queryMode = 1;
        table.prepareQuery();
        table.requestQuery(table.queryMode);
    }
}
