/*
 * Summarizes session tables: totalDuration adds session lengths in minutes from a MarketInfo,
 * countActiveSlots counts the minutes of a TradingDay's sessions already passed by
 * ServerClock.time, and subtractSum subtracts the whole-number sum of an array's leading entries
 * from a start value.
 */
package com.melvotor;

import com.game.packet.TradingDay;
import com.game.packet.ServerClock;
import com.game.packet.MarketInfo;
import com.search.DosDateTime;

public final class ScheduleStats
{
	/**
	 * Adds arr[0] to arr[n-2], cutting the running sum to a long at each step, then subtracts it
	 * from init; init 10 with arr {1.5, 2.5, 9} and n 3 sums to 1, then 3, and returns 7. A null
	 * arr gives 0.0, and an n of 1 or less gives init.
	 */
	public static double subtractSum(double init, double[] arr, long n)
	{
		if(arr != null)
		{
		    long sum = 0L ; 
		    for(int i = 0; i < n - 1; i++)
		    	sum = (long) (sum + arr[i]);
	        return init - sum;
		}
		return 0.0;
	}
				
    /**
     * Sums |end-start| over sessionCount sessions plus 1 for the first; (0,59),(120,179) gives 119.
     */
    public static int totalDuration(MarketInfo marketInfo)
    {
        try {
            int totalDuration = 0;
            int itemCount = marketInfo.sessionCount;
            for (int i = 0; i < itemCount; i++)
            {
                short beginTime = marketInfo.sessions[i].startMinute;
                short endTime = marketInfo.sessions[i].endMinute;
                totalDuration = totalDuration + Math.abs(endTime - beginTime);
                if(i == 0)
                	totalDuration += 1;
            }
            return totalDuration;
        }
        catch (Exception e)
        {
            // Any exception, such as sessionCount exceeding sessions, yields 0.
            e.toString();
        }
        return 0;
    }

    /**
     * sessionCount must not exceed the day's sessions length. Example: openTime 09:00, one 09:00
     * to 09:30 session and a clock at 09:10:45 give now 09:10, so the 11 minutes 09:00 to 09:10
     * are counted.
     */
    public static int countActiveSlots(MarketInfo market, TradingDay day)
    {
        int itemCount = market.sessionCount;

        TradingDay dayCopy = new TradingDay();
        dayCopy.copyFrom(day);

        DosDateTime getDateTime = new DosDateTime();
        getDateTime.setFromDosTime(ServerClock.time);
        long getTime = ScheduleCalc.toTimestamp(getDateTime);

        long now = getTime- getTime%60;
        long openTime = dayCopy.openTime;
        long closeTime = dayCopy.closeTime;

        int countf = 0;
        for (int i = 0; i < itemCount; i++)
        {
            long groupBeginTime = dayCopy.sessions[i].startTime;
            long groupEndTime = dayCopy.sessions[i].endTime;

            // Counts each minute from openTime to closeTime that is not after now and lies in the
            // item's half-open range, so cost grows with items × minutes.
            for (long slotIndex = openTime; slotIndex <= closeTime; slotIndex += 60)
                if ((slotIndex <= now) && 
                    (slotIndex >= groupBeginTime) && 
                    (slotIndex < groupEndTime))
                    countf++;
        }
        return countf;
    }
}
