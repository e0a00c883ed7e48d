/*
 * Timer task that eases the trade table into alignment after a gesture, one fifth of the distance
 * per tick. gestureMode 1 scrolls horizontally to a column edge, and mode 2 scrolls vertically by
 * offsetY. The shared flingStep counter on JTradeTableInfo decides when the last tick comes. After
 * that tick the task cancels the fling, resets the counter and gesture mode, and enables touch
 * again.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;

import com.app.GridTable;

import java.util.TimerTask;

/**表格滚动动画定时任务*/
final class TableFlingTask extends TimerTask {
	private JTradeTableInfo info;
	
	TableFlingTask(JTradeTableInfo info) {
		this.info = info;
	}
	
	// 分5步滚动，最后一步补齐剩余距离
	@Override
	public final void run() {
		GridTable grid = info.trade.getTable();
		// Leaves flingStep unchanged when there is no grid, so the step count does not
		// advance.
		if (grid==null) {
			return;
		}
		// Any other gestureMode scrolls nothing, but the tick is still counted below.
		switch (info.gestureMode) {
		case 1:
			if (info.scrollingLeft) {
				// The table moves forward to the next column edge. With column width 80 and
				// offsetX 130, distance is 80 - 50 = 30, so a normal tick scrolls 30/5 = 6 and the
				// fifth scrolls 30 - 24 = 6.
				int distance = info.trade.columnWidths[1]-(info.offsetX%info.trade.columnWidths[1]);
				if (info.flingStep==4) {
					grid.scroll(KeyEvent.KEYCODE_DPAD_RIGHT, (distance-distance/5*4));
				} else {
					grid.scroll(KeyEvent.KEYCODE_DPAD_RIGHT, distance/5);
				}
				info.redraw();
			} else {
				// The table moves back to the previous column edge by offsetX % width, passed as a
				// negative amount.
				int distance = info.offsetX%info.trade.columnWidths[1];
				if (info.flingStep==4) {
					grid.scroll(KeyEvent.KEYCODE_DPAD_LEFT, -(distance-distance/5*4));
				} else {
					grid.scroll(KeyEvent.KEYCODE_DPAD_LEFT, -(distance/5));
				}
				info.redraw();
			}
			break;
		case 2:
			// A negative offsetY scrolls up. An offsetY of 0 takes the down branch with distance
			// 0, so nothing moves.
			if (info.offsetY<0) {
				int distance = Math.abs(info.offsetY);
				if (info.flingStep==4) {
					grid.scroll(KeyEvent.KEYCODE_DPAD_UP, distance-distance/5*4);
					// On the last upward tick, a positive grid offset is clamped to 0.
					if (grid.getOffset()>0) {
						grid.setOffset(0);
					}
				} else {
					grid.scroll(KeyEvent.KEYCODE_DPAD_UP, distance/5);
				}
				info.redraw();
			} else {
				int distance = Math.abs(info.offsetY);
				if (info.flingStep==4) {
					grid.scroll(KeyEvent.KEYCODE_DPAD_DOWN, -(distance-distance/5*4));
					// On the last downward tick, a negative grid offset is clamped to 0.
					if (grid.getOffset()<0) {
						grid.setOffset(0);
					}
				} else {
					grid.scroll(KeyEvent.KEYCODE_DPAD_DOWN, -(distance/5));
				}
				info.redraw();
			}
			break;
		}

		// flingStep counts ticks 0-4. After the fifth tick the fling stops, the counter resets
		// and the table snaps to alignment.
		info.flingStep++;
		if (info.flingStep>4) {
			info.cancelFling();
			info.flingStep = 0;
			JTradeTableInfo.resetGestureMode(info);
			JTradeTableInfo.enableTouch(info);
		}
	}
}
