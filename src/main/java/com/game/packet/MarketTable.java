package com.game.packet;

import com.search.DosDateTime;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 各市场的交易时段表（会话表的市场），另按编号或键记录数值的单例
 */
public final class MarketTable
{
	private static MarketTable instance;
	private MarketInfo[] table;
	private HashMap byIdMap;
	private HashMap byKeyMap;
	private Hashtable pending = new Hashtable();

	/**
	 * 从 baseTick 起依次在各区间内消耗 amount，返回最终位置
	 */
	public static int resolveAmount(long baseTick, int amount, MarketInfo group)
	{
		int[] groupSizes = new int[group.sessionCount];
		int[] groupWeights = new int[group.sessionCount];
		for (int i = 0; i < group.sessionCount; i++)
		{
			groupSizes[i] = group.sessions[i].startMinute;
			groupWeights[i] = group.sessions[i].endMinute;
		}
		// baseTick is truncated to int.
		int accumulated = (int) baseTick;
		for (int i = 0; i < groupWeights.length; i++)
		{
			int start = groupSizes[i];
			int end = groupWeights[i];

			if (accumulated <= end)
			{
				if (accumulated < start)
				{
					accumulated = start;
				}
				if (end - accumulated > amount)
				{
					return accumulated + amount;
				}
				amount -= end - accumulated;
				accumulated = end;
			}
		}
		return accumulated;
	}

	public static MarketTable getInstance()
	{
		// Created on the first call.
		if (instance == null)
		{
			instance = new MarketTable();
		}
		return instance;
	}

	/**
	 * Returns 0 before init or when the key is absent. InstrumentKey keeps Object equality, so only
	 * the same instance matches.
	 */
	public final long getByKey(InstrumentKey code_bt)
	{
		return this.byKeyMap != null && this.byKeyMap.get(code_bt) != null ? ((Holder) this.byKeyMap
				.get(code_bt)).value : 0;
	}

	/**
	 * Returns the first entry whose market equals p_code, or null when nothing matches or no table
	 * is set.
	 */
	public final MarketInfo findEntry(int p_code)
	{
		MarketInfo level = null;
		if (this.table != null)
		{
			int i = 0;
			for (int len = this.table.length; i < len; i++)
			{
				if (this.table[i] != null && p_code == this.table[i].market)
				{
					return this.table[i];
				}
			}
			return level;
		}
		return level;
	}

	/**
	 * 设置参数
	 * 
	 * @param p_code
	 * @param p_value
	 */
	public final void setById(int p_code, long p_value)
	{
		// Only codes registered by init are updated, and unknown codes are ignored. init must have
		// run.
		Holder holder = (Holder) this.byIdMap.remove(Integer.valueOf(p_code));
		if (holder != null)
		{
			holder.value = p_value;
			this.byIdMap.put(Integer.valueOf(p_code), holder);
		}
	}

	/**
	 * Creates a holder when the key is new. init must have run, and a null key is ignored.
	 */
	public final void setByKey(InstrumentKey code_bt, long p_value)
	{
		if (code_bt != null)
		{
			Holder holder = (Holder) this.byKeyMap.remove(code_bt);
			// 初始化入口
			if (holder == null)
			{
				holder = new Holder(this);
			}
			// 设置当前参数
			holder.value = p_value;
			this.byKeyMap.put(code_bt, holder);
		}
	}

	public final void updateEntry(MarketInfo entry)
	{
		// Copies into every slot with the same market, not only the first. table must be set.
		int i = 0;
		for (int len = this.table.length; i < len; i++)
		{
			if (this.table[i] == null || entry.market != this.table[i].market)
			{
				continue;
			}
			this.table[i].copyFrom(entry);
		}
	}

	public final void setTable(MarketInfo[] markets)
	{
		this.table = markets;
	}

	/**
	 * @param p_code
	 */
	public final long getById(int p_code)
	{
		return this.byIdMap != null && this.byIdMap.get(Integer.valueOf(p_code)) != null ? ((Holder) this.byIdMap
				.get(Integer.valueOf(p_code))).value
				: 0;
	}

	public final void init()
	{
		// Runs only once, and later calls return here.
		if (this.byIdMap != null)
		{
			return;
		}

		int len = this.table.length;
		DosDateTime dt = new DosDateTime();
		dt.setToNow();
		dt.reset();

		this.byIdMap = new HashMap();

		// table must be set and hold no nulls. A duplicate market keeps a single zero holder.
		for (int i = 0; i < len; i++)
		{
			Holder holder = new Holder(this);
			holder.value = 0;
			this.byIdMap.put(Integer.valueOf(this.table[i].market), holder);
		}
		this.byKeyMap = new HashMap();
	}

}
