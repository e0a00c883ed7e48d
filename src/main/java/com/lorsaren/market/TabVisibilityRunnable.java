package com.lorsaren.market;

/**
 * 
 * 按页面标签的高字节选择调用的方法
 *
 */
final class TabVisibilityRunnable implements Runnable {
	
	private JMarketView owner;

	TabVisibilityRunnable(JMarketView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		// Only the high byte of the tab counts; the low byte is ignored.
		if ((owner.marketClient.tabType & 0xFF00) == 29184) {
	        JMarketView.showQuoteView(owner);
        } else {
        	JMarketView.hideQuoteView(owner);
        }
	}

}
