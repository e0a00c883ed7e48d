package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

/**
 *  * Class Description:
 * JTradeTransferring 界面按键监听器
 * menu键关闭菜单弹窗
 */
final class TradeTransferringMenuKeyListener implements View.OnKeyListener {
    private JTradeTransferring transferring;

    TradeTransferringMenuKeyListener(final JTradeTransferring transferring) {
        super();
        this.transferring = transferring;
    }

    public final boolean onKey(final View view, final int keyCode,
            final KeyEvent event) {
        // Pressing menu again closes a popup that is already showing.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (transferring.menuPopup.isShowing())) {
            transferring.menuPopup.dismiss();
        }
        // Returning false leaves the key unconsumed, so other handlers still receive it.
        return false;
    }
}
