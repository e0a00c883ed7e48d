package com.lorsaren.trade;

import com.lorsaren.ActivityInterface;

/**
 * The transfer records. Not written yet: only the members its listeners and the trade
 * controller name.
 */
public class QueryTranTable extends ActivityInterface {
	public static QueryTranTable instance = null;
	static String[] menuTitles = new String[0];
	static int[] menuIcons = new int[0];

	public void setHeaders(String[] headers) {
	}

	public void setRows(String[][] rows, int count) {
	}
}
