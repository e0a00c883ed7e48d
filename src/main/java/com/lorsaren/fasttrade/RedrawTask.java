package com.lorsaren.fasttrade;

/**
 * The list's redraw, posted to the thread that built it.
 */
final class RedrawTask implements Runnable {
	private ConditionOrderView view;

	RedrawTask(ConditionOrderView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.invalidate();
	}
}
