package com.lorsaren.market;

/**
 * 
 * 按页面标签的高字节选择调用的方法
 *
 */
final class StatusCheckRunnable implements Runnable {
	
	private JMarketView owner;

	StatusCheckRunnable(JMarketView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		// Only the high byte of the tab counts; the low byte is ignored.
		if ((owner.marketClient.tabType & 0xFF00) == 29184) {
	        JMarketView.showKLine(owner);
        } else {
        	JMarketView.hideKLine(owner);
        }
	}

}
