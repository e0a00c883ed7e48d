/*
 * Tallies send and receive GPRS counts, data counts and disconnections for the current session in
 * memory, and can write them, together with the history fields, to the private "GPRS129"
 * preferences file. Only the session counters change in accumulate. The history fields,
 * historyStart and historyOnlineTime are written exactly as the caller left them.
 */
package com.app.network;

import android.content.Context;
import android.content.SharedPreferences;

public final class TrafficCounter
{
	
	/**
	 * Supplies the Android context used to open the preferences file.
	 */
	final TradeApp owner;
	public int sendGprsCount;
	public int receiveGprsCount;
	public int sendGprsHistory;
	public int receiveGprsHistory;
	public int sendDataCount;
	public int receiveDataCount;
	public int sendDataHistory;
	public int receiveDataHistory;
	public int disconnectionCount;
	public int disconnectionHistory;
	public long historyStart;
	public long sessionStart;
	public long historyOnlineTime;
	
	public TrafficCounter(TradeApp appmgr)
	{
		owner = appmgr;		
		sendGprsCount = 0;
		receiveGprsCount = 0;
		sendGprsHistory = 0;
		receiveGprsHistory = 0;
		sendDataCount = 0;
		receiveDataCount = 0;
		sendDataHistory = 0;
		receiveDataHistory = 0;
		disconnectionCount = 0;
		disconnectionHistory = 0;
		historyStart = 0;
		sessionStart = 0;
		historyOnlineTime = 0;
	}
	
	/**
	 * Adds each delta to its session counter and writes only when persist is true. Example:
	 * accumulate(100,0,0,0,0,false) then accumulate(50,0,0,0,0,true) stores sendGprsCount 150,
	 * because unsaved totals carry forward.
	 */
	public final void accumulate(int sendgprs, int recvgprs, int senddata, int recvdata, int disconnect, boolean persist)
	{
		sendGprsCount += sendgprs;
		receiveGprsCount += recvgprs;
		sendDataCount += senddata;
		receiveDataCount += recvdata;
		disconnectionCount += disconnect;
		
		if (persist) {
		SharedPreferences cfg = owner.context.getSharedPreferences("GPRS129", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cfg.edit();
		editor.putInt("cmnetSendGprsCount", sendGprsCount);
		editor.putInt("cmnetReceiveGprsCount", receiveGprsCount);
		editor.putInt("cmnetSendDataCount", sendDataCount);
		editor.putInt("cmnetReceiveDataCount", receiveDataCount);
		editor.putInt("cmnetDisconnectionCount", disconnectionCount);
		// History values are stored unchanged from their fields; sessionStart has no key and is
		// never written.
		editor.putInt("cmnetSendGprsHistroy", sendGprsHistory);
		editor.putInt("cmnetReceiveGprsHistroy", receiveGprsHistory);
		editor.putInt("cmnetSendDataCountHistroy", sendDataHistory);
		editor.putInt("cmnetReceiveDataCountHistroy", receiveDataHistory);
		editor.putInt("cmnetDisconnectionCountHistroy", disconnectionHistory);
		editor.putLong("iHistorySatrt", historyStart);
		editor.putLong("iHistoryOnlineTime", historyOnlineTime);
		// commit blocks the calling thread until the file is written.
		editor.commit();
		}
	}
	
}
