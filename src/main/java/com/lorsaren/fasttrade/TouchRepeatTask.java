package com.lorsaren.fasttrade;

import java.util.TimerTask;

/**
 * Every 150 ms while a finger is down: a drag scrolls the list by the movement since the last tick.
 */
final class TouchRepeatTask extends TimerTask {
	private ConditionOrderView view;

	TouchRepeatTask(ConditionOrderView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (this.view.dragging) {
			ConditionOrderView.dragScroll(this.view);
			ConditionOrderView.resetDragging(this.view);
			this.view.refresh();
		}
	}
}
