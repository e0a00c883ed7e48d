/*
 * Package-visible triple of type, name and value, filled in by RowTable.addRow.
 */
package com.app.trade;

public final class ResultRow{
		
		public ResultRow(){
			
		}
		String type;
		String name;
		String value;
		
	}
