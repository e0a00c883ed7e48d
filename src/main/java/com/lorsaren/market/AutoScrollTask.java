package com.lorsaren.market;

import com.app.GridTable;
import com.lorsaren.AppSettings;

import java.util.TimerTask;

/**
 * Timer tick that eases the quote grid over five ticks counted in owner.scrollTicks. It does
 * nothing, and does not count, while the grid is null.
 */
final class AutoScrollTask extends TimerTask {
	private QuoteListPager owner;

	AutoScrollTask(QuoteListPager pager) {
		this.owner = pager;
	}

	@Override
	public final void run() {
		GridTable grid = this.owner.state.grid;
		if (grid != null) {
			int rangeOffset;
			switch (this.owner.axisLock) {
				case 1:
					int snapWidth = 0;
					// Horizontal snapping happens only when there are more records than
					// AppSettings.minScrollCount. snapWidth is a third of the cell width.
					if (this.owner.state.records.length > AppSettings.minScrollCount) {
						snapWidth = this.owner.state.colWidths[1] / 3;
						if (this.owner.scrollLeft) {
							rangeOffset = this.owner.rangeWidth
									% this.owner.state.colWidths[1];
							int diff = this.owner.state.colWidths[1]
									- this.owner.rangeWidth
									% this.owner.state.colWidths[1]; // 相差的距离
							// A remainder under a third of a cell snaps in one step, and
							// scrollTicks 5 ends the run this tick. For example, cell 30 and
							// rangeWidth 65 give 5 < 10, so it scrolls -5.
							if (rangeOffset < snapWidth) {
								this.owner.scrollTicks = 5;
								grid.scroll(22, -rangeOffset);
							} else if (this.owner.scrollTicks == 4) {
								grid
										.scroll(22, diff - diff / 5 * 4);
							} else {
								grid.scroll(22, diff / 5);
							}
							this.owner.view.redraw();
						} else {
							rangeOffset = this.owner.state.colWidths[1]
									- this.owner.rangeWidth
									% this.owner.state.colWidths[1];
							int remainder = this.owner.rangeWidth
									% this.owner.state.colWidths[1];
							if (rangeOffset < snapWidth) {
								this.owner.scrollTicks = 5;
								grid.scroll(21, rangeOffset);
							} else if (this.owner.scrollTicks == 4) {
								grid.scroll(21,
										-(remainder - remainder / 5 * 4));
							} else {
								grid.scroll(21, -(remainder / 5));
							}
							this.owner.view.redraw();
						}
					}
					break;
				case 2:
					// Vertical scrolling eases toward offset 0 by a fifth per tick. On the last
					// tick, an offset past 0 is reset to 0.
					if (this.owner.rangeHeight < 0) {
						rangeOffset = Math.abs(this.owner.rangeHeight);
						if (this.owner.scrollTicks == 4) {
							grid.scroll(19, rangeOffset - rangeOffset / 5
									* 4);
							if (grid.getOffset() > 0) {
								grid.setOffset(0);
							}
						} else {
							grid.scroll(19, rangeOffset / 5);
						}
						this.owner.view.redraw();
					} else {
						rangeOffset = Math.abs(this.owner.rangeHeight);
						if (this.owner.scrollTicks == 4) {
							grid.scroll(20, -(rangeOffset - rangeOffset / 5
									* 4));
							if (grid.getOffset() < 0) {
								grid.setOffset(0);
							}
						} else {
							grid.scroll(20, -(rangeOffset / 5));
						}
						this.owner.view.redraw();
					}
					break;
				default:
					break;
			}

			// After the tick with count 4, the timer is cancelled and the count reset before the
			// axis lock is cleared and touch is turned back on.
			this.owner.scrollTicks += 1;
			if (this.owner.scrollTicks > 4) {
				this.owner.cancelScrollTimer();
				this.owner.scrollTicks = 0;
				QuoteListPager.clearAxisLock(this.owner);
				QuoteListPager.enableTouch(this.owner);
			}
		}
	}
}
