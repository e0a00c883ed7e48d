package com.lorsaren.trade;

import android.view.View;

import com.search.Throttle;

/**
 *  * Class Description:
 * 查询界面button事件监听器
 * 以查询类型1重新查询
 * 等同ListViewTableRefreshListener
 */
final class ListViewTableRefreshAltListener implements View.OnClickListener {
    private ListViewTable table;

    ListViewTableRefreshAltListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final View view) {
        // Rapid repeat taps are dropped, so only one query request starts.
        if (Throttle.ONE_SECOND.isWithinInterval()) {
            return;
        }
        // Same sequence as ListViewTableRefreshListener: cancel and clear before the mode 1 request.
        table.cancelQuery();
        table.clearData();
        table.queryMode = 1;
        table.prepareQuery();
        table.requestQuery(table.queryMode);
    }
}
