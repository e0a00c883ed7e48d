package com.lorsaren.market.update;

/**
 * 面板按钮操作的监听（AbstractTaxisPanel.dispatchUpdate逐层绑定到面板）。
 */
public class BaseActionListener
{
}
