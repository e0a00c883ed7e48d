/*
 * Lists the query tables other than the one on screen as menu entries, then toggles the menu
 * popup: hidden if showing, else shown over the table.
 */
package com.lorsaren.trade;

import android.view.Gravity;
import android.view.View;

import com.lorsaren.AppSettings;
import com.lorsaren.haitongqihuo.R;

/**
 *  * Class Description:
 * 更新菜单项并切换菜单弹窗的显示
 *
 */
final class ListViewTableMenuToggleListener implements View.OnClickListener {
    private ListViewTable table;

    ListViewTableMenuToggleListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final View view) {
        table.updateMenuItems();
        // updateMenuItems has just replaced the static menuTexts and menuIcons, so the grid's
        // adapter redraws with the current table left out.
        table.menuAdapter.notifyDataSetChanged();
        if (table.menuPopup == null) {
            return;
        }
        if (table.menuPopup.isShowing()) {
            table.menuPopup.dismiss();
            return;
        }
        // Anchored bottom-left on the table view and raised by menuOffsetY.
        table.menuPopup.showAtLocation((View) table.findViewById(R.id.mytradetable), Gravity.BOTTOM | Gravity.LEFT, 0, AppSettings.menuOffsetY);
    }
}
