/*
 * Fixed set of preference key names for sort orders. Each constant wraps its string and toString()
 * returns it, so a constant can be used wherever the key string is needed.
 */
package com.app.network;

/**
 * 本机存储键
 */
public final class SortKey
{
	public static final SortKey FUTURE_TAXIS = new SortKey("FUTRUETAXIS129");
	public static final SortKey STOCK_TAXIS = new SortKey("STOCKTAXIS129");
	public static final SortKey EXP_TAXIS = new SortKey("EXPTAXIS129");
	public static final SortKey SELL_TAXIS = new SortKey("SELTAXIS129");
	public static final SortKey FOREIGN_TAXIS = new SortKey("FOREIGNTAXIS129");
	public static final SortKey OPTIONS_TAXIS = new SortKey("OPTIONS_TAXIS129");
	private String key = "TaxisKey";


	private SortKey(String key)
	{
		// A null or blank key keeps the default "TaxisKey".
		if (key == null || "".equals(key.trim()))
		{
			return;
		}
		this.key = key;
	}

	/**
	 * 重写toString
	 * @return 键值
	 */
	@Override
	public final String toString()
	{
		return this.key;
	}
}
