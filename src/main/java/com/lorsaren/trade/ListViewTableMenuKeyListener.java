package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

/**
 *  * Class Description:
 * 查询界面按键监听器
 * menu键关闭菜单弹窗
 */
final class ListViewTableMenuKeyListener implements View.OnKeyListener {
    private ListViewTable table;

    ListViewTableMenuKeyListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final boolean onKey(final View view, final int keyCode,
            final KeyEvent event) {
        // Pressing menu again closes a popup that is already showing.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (table.menuPopup.isShowing())) {
            table.menuPopup.dismiss();
        }
        // Returning false lets the key go on to other handlers.
        return false;
    }
}
