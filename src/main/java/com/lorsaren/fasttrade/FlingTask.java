package com.lorsaren.fasttrade;

import java.util.TimerTask;

/**
 * Every 100 ms after a drag, five ticks: the columns ease to a column's edge (the next one after a
 * swipe left), the rows back to the top of the page; then touch is on again.
 */
final class FlingTask extends TimerTask {
	private ConditionOrderView view;
	private int ticks = 0;

	FlingTask(ConditionOrderView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		ConditionOrderView v = this.view;
		if (v.grid == null) {
			return;
		}
		// what is left spread over the ticks left, from the offsets at the release
		if (v.scrollDirection == 1) {
			int column = v.columnWidths[1];
			int edge = v.offsetX / column * column + (v.swipeLeft && v.offsetX % column != 0 ? column : 0);
			v.grid.scroll(22, (edge - v.grid.getOffsetX()) / (5 - this.ticks));
		} else if (v.scrollDirection == 2) {
			v.grid.scroll(20, -v.grid.getOffsetY() / (5 - this.ticks));
		}
		v.refresh();
		this.ticks++;
		if (this.ticks > 4) {
			v.stopFling();
			ConditionOrderView.resetScrollDirection(v);
			ConditionOrderView.enableTouch(v);
		}
	}
}
