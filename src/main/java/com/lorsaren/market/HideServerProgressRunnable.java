/*
 * Runnable that, when run, sets the server-selection page's progress view to GONE, which removes
 * it from layout rather than only making it invisible.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 
 * 隐藏进度视图
 *
 */
final class HideServerProgressRunnable implements Runnable {
	
	private TradeServerSelectPage page;

	
	HideServerProgressRunnable(TradeServerSelectPage page) {
		this(page, (byte)0);
	}
	
	private HideServerProgressRunnable(TradeServerSelectPage page, byte b) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.progressView.setVisibility(View.GONE);
	}

}
