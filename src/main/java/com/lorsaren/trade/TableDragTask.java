/*
 * Timer task that acts only while the table is still being dragged: it applies the pending drag,
 * ends the drag state, and then redraws.
 */
package com.lorsaren.trade;

import java.util.TimerTask;

/**拖动时刷新表格的定时任务*/
final class TableDragTask extends TimerTask {
	private JTradeTableInfo info;
	
	TableDragTask(JTradeTableInfo info) {
		this.info = info;
	}
	
	@Override
	public final void run() {
		if(info.dragging) {
			JTradeTableInfo.handleDrag(info);
			JTradeTableInfo.stopDragging(info);
			info.redraw();
		}
	}
}
