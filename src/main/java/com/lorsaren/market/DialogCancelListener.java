/*
 * Handles dialog cancellation by dismissing the dialog first and then calling onDialogCancel on
 * the held JMarketView.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

/**
 * 
 * 对话框取消时关闭对话框并通知行情页面
 *
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	private JMarketView marketView;
	
	DialogCancelListener (JMarketView marketView) {
		this.marketView = marketView;
	}
	
	@Override
     public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        marketView.onDialogCancel();
     }

}
