package com.lorsaren.market.update;

import com.app.GridTable;

import java.util.TimerTask;

/////////////////////////////////////////////////////////////////////////////
/**拖动结束后的滑动任务: over five ticks the rows settle on firstRow, or the columns on the edge
 * the drag went toward; then the axis is free and touch is back on
 */
final class FlingTimerTask extends TimerTask
{
	/**所属控制器**/
	private QuoteGridController owner;
	/**已走的次数**/
	private int ticks = 0;

	FlingTimerTask(QuoteGridController controller)
	{
		this.owner = controller;
	}

	@Override
	public final void run()
	{
		GridTable table = owner.table;
		// a fifth of the way left each tick, the rest on the fifth
		if (owner.scrollAxis == 2)
		{
			int rest = owner.firstRow * owner.rowHeight - table.getOffset();
			table.setOffset(table.getOffset() + (ticks == 4 ? rest : rest / 5));
		}
		else
		{
			int width = owner.columnWidths[0];
			int rest = owner.scrollingRight ? (width - table.getOffsetX() % width) % width : -(table.getOffsetX() % width);
			table.scroll(owner.scrollingRight ? 22 : 21, ticks == 4 ? rest : rest / 5);
		}
		owner.quoteView.redraw();
		ticks++;
		if (ticks > 4)
		{
			owner.stopFling();
			owner.scrollAxis = 0;
			owner.interactive = true;
		}
	}
}
/////////////////////////////////////////////////////////////////////////////
