package com.lorsaren.market;

import java.util.TimerTask;

final class ListTableRefreshTask extends TimerTask
	{
		
		private JQuoteListTable table;
		
		ListTableRefreshTask(JQuoteListTable v){
			super();
			this.table = v;
		}

		@Override
		public final void run() 
		{
			// A tick does nothing unless the table is dragged; then both accessors run before
			// refresh().
			if(table.dragged)
			{	
					JQuoteListTable.access$200(table);
					JQuoteListTable.access$300(table);
					table.refresh();
			}			
		}
	
	}
