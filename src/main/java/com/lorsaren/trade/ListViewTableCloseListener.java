package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.UiDispatcher;
import com.lorsaren.market.JMarketView;

/**
 *  * Class Description:
 * 查询界面按钮监听器，行情服务器未连接时提示
 *
 */
final class ListViewTableCloseListener implements View.OnClickListener{
    private ListViewTable table;

    ListViewTableCloseListener(final ListViewTable table) {
        super();
        this.table = table;
    }

    public final void onClick(final View view) {
        // While connectState is 0, a toast asks the user to wait for reconnection and
        // openOrderScreen is skipped.
        if (JMarketView.instance.marketClient.connectState == 0) {
            UiDispatcher.showAlert("请稍等，正在重新连接行情服务器！");
            return;
        }
        table.openOrderScreen();
    }
}
