/*
 * Wraps a JSON array of market entries with a title and a selected position. Each getter reads one
 * field (market, index, code, showname) of the entry at a position. It falls back to "" or 0 when
 * the array is unset, the position is past the end, or the field is missing, in which case a
 * JSONException is printed.
 */
package com.game.packet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarketList
{
	
	/**
	 * Starts at 0 and is only stored and returned; it is not checked against the array's length.
	 */
	private int selectedIndex;
	private String title;
	private JSONArray markets;
	/**
	 * Raw list of showname strings, filled on the first getNameList call and returned as is by
	 * later calls.
	 */
	private ArrayList nameList;
	
	public MarketList()
	{
		title = "";
	}
	
	public final int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	public final void setSelectedIndex(int idx)
	{
		selectedIndex = idx;
	}
	
	public final void setTitle(String value)
	{
		this.title = value;
	}
	
	public final void setMarkets(JSONArray data)
	{
		this.markets = data;
	}
	
	public final String getTitle()
	{
		return title;
	}
	
	public final String getMarketAt(int position)
	{
		if (markets == null) return "";
		// Only the upper bound is tested, so any position from markets.length() upward yields "".
		if (position >= markets.length()) return "";
		try {
			JSONObject item = markets.getJSONObject(position);
			String value = item.getString("market");
			return value;
		} catch(JSONException error) {
			error.printStackTrace();
			return "";
		}
	}
	
	public final int getIndexAt(int position)
	{
		if (markets == null) return 0;
		if (position >= markets.length()) return 0;
		try {
			JSONObject item = markets.getJSONObject(position);
			int value = item.getInt("index");
			return value;
		} catch(JSONException error) {
			error.printStackTrace();
			return 0;
		}
		
	}
	
	public final ArrayList getNameList()
	{
		// Entries lacking showname are skipped, so list positions can drift from array positions:
		// if entry 1 lacks it, list item 1 holds entry 2's name.
		if (nameList == null) {
			nameList = new ArrayList();
			if (markets == null) return null;
			int size = markets.length();
			for (int index = 0; index < size; index++) {
				try {
					JSONObject item = markets.getJSONObject(index);
					nameList.add(item.getString("showname"));
				} catch(JSONException error) {
					error.printStackTrace();
				}
			}
		}
		return nameList;
	}
	
	public final String getCodeAt(int position)
	{
		if (markets == null) return "";
		if (position >= markets.length()) return "";
		try {
			JSONObject item = markets.getJSONObject(position);
			String value = item.getString("code");
			return value;			
		} catch(JSONException error) {
			error.printStackTrace();
			return "";
		}
	}

}
