/*
 * A timer task that, when the table has been dragged since its last run, applies the drag, clears
 * the flag and refreshes the table.
 */
package com.lorsaren.market;

import java.util.TimerTask;

final class TableDragStepTask extends TimerTask
	{
		
		private JQuoteListTable table;
		
		TableDragStepTask(JQuoteListTable v){
			super();
			this.table = v;
		}

		@Override
		public final void run() 
		{
			if(table.dragged)
			{	
					JQuoteListTable.applyDrag(table);
					JQuoteListTable.clearDragged(table);
					table.refresh();
			}			
		}
	
	}
