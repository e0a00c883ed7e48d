package com.lorsaren.market;

import android.view.View;

/**
 * 
 * 隐藏进度视图
 *
 */
final class HideProgressRunnable2 implements Runnable {
	
	private TradeServerSelectPage page;

	
	HideProgressRunnable2(TradeServerSelectPage page) {
		this(page, (byte)0);
	}
	
	private HideProgressRunnable2(TradeServerSelectPage page, byte b) {
		this.page = page;
	}

	@Override
	public final void run() {
		// GONE rather than INVISIBLE, so the progress view frees its layout space.
		page.progressView.setVisibility(View.GONE);
	}

}
