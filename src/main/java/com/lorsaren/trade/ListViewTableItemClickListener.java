/*
 * Handles a tap in the query screen's popup menu. It passes the tapped position to
 * ListViewTable.handleMenuItem and then closes the menu popup.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 *  * Class Description:
 * 查询界面菜单项点击监听器
 */
final class ListViewTableItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private ListViewTable table;

    ListViewTableItemClickListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {
        table.handleMenuItem(position);
        // The popup is dismissed after the item is handled, for every position.
        table.menuPopup.dismiss();
    }
}
