package com.lorsaren.market.update;

import android.view.View;

/**
 * 带确定、取消按钮的面板头：按钮转给操作监听（Confirm/CancelClickListener），小的触摸目标由
 * TouchAreaExpander扩大。No screen of the first commit builds one.
 */
final class RecordHead
{
	BaseActionListener actionListener = null;
	View touchTarget = null;
}
