package com.lorsaren.market;

/**
 * 
 * 调用服务的重新加载方法
 *
 */
 final class ReloadRunnable implements Runnable {
	
	private MarketScreenHolder owner;

	ReloadRunnable(MarketScreenHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// Uses the owner's current screen when run, not when posted.
		owner.screen.reload();
	}

}
