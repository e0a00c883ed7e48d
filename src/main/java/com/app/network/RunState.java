package com.app.network;

/**
 * What the screens share while the app runs.
 */
public final class RunState {
	// Set by a screen that comes back without the pending-message dialog
	public static boolean skipDialogs = false;

	// Header titles of the quote list, by column type (QuoteTable.refreshCells); 32 and 33 are
	// the options list's
	public static String[] columnTitles = { "名称", "现价", "涨跌", "买价", "卖价", "买量", "卖量", "成交量",
			"持仓量", "结算价", "开盘", "最高", "最低", "昨结", "现手", "涨幅%", "代码", "时间", "振幅%", "成交额",
			"日增仓", "开仓", "平仓", "外盘", "内盘", "仓差", "量比", "总买", "总卖", "委比%", "委差", "昨收",
			"行权价", "买/卖",
			// the option chain's own types (QuoteGridController.updateCells)
			"时间价值", "内在价值", "杠杆比率", "溢价率%", "到期日", "涨停价", "跌停价", "行权方式",
			"行权比例", "买卖量", "买卖价", "区间最高", "区间最低", "前收", "总量", "换手率" };

	// The columns of each list mode until the user picks others
	public static byte[] defaultGeneralColumns() {
		return new byte[] { 0, 1, 2, 15, 3, 4, 5, 6, 7, 8, 20, 10, 11, 12, 13, 9, 17 };
	}

	public static byte[] defaultListColumns() {
		return new byte[] { 0, 1, 2, 15, 7, 8, 10, 11, 12, 31, 16 };
	}

	public static byte[] defaultDetailColumns() {
		return new byte[] { 0, 1, 3, 4, 5, 6, 14, 21, 22, 23, 24, 25 };
	}

	public static byte[] defaultCompareColumns() {
		return new byte[] { 0, 1, 2, 15, 18, 26, 29, 30, 27, 28 };
	}

	public static byte[] defaultCustomColumns() {
		return new byte[] { 0, 1, 2, 15, 7, 8, 19 };
	}

	// the contract page: the K-line's sub-chart (440 volume .. 460), its period, the trend's points
	public static int subChart = 440;
	public static int kLinePeriod = 10;
	public static int pointLimit = 1440;

	// the option chain: its columns until the user picks others, the strike fixed on the left
	public static byte[] defaultColumns() {
		return new byte[] { 32, 33, 1, 2, 15, 35, 34, 3, 4, 14, 7, 37, 36, 38, 0 };
	}
}
