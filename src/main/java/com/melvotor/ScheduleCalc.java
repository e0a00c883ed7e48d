/*
 * Converts between broken-down dates and seconds counted from 1970, builds a day's trading
 * schedule from a market's session minutes, and decides whether a start time and an end time fall
 * in the same chart step. findSchedule turns each market day into a TradingDay through
 * buildDaySchedule and picks the one around a target time. evaluate and checkWindow take such a
 * day and compare the start against the step that holds the end. computeRange finds that step for
 * minute-based view types, and calendar tests (weekday counting, week of year, year and month)
 * handle the others. Both report through their return value and, on a return of 1, through the
 * static transitionTime.
 */
package com.melvotor;

import com.game.packet.TradingDay;
import com.game.packet.MarketInfo;
import com.game.packet.ChartData;
import com.game.packet.TimeRange;
import com.search.DosDateTime;

import java.sql.Date;
import java.util.Calendar;
import java.util.TimeZone;

public final class ScheduleCalc
{
    /**
     * In this class it is set only by evaluate and checkWindow, and only just before they return
     * 1; nothing clears it, so after a return of 0 or 2 it still holds an earlier result and
     * callers must read it straight after a 1.
     */
    public static long transitionTime = 0;

    /**
     * Row 0 is for common years and row 1 for leap years, matching isLeapYear's 0 or 1; column 0
     * holds the year's length in days and columns 1 to 12 the month lengths.
     */
    private static int[][] monthDays = {{365, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31},
            {366, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}};
    
    /**
     * 判断是否为闰年
     * @param year 年
     * @return 闰年返回1，否则返回0
     */
    private static int isLeapYear(int year)
    {
        // Gregorian rule, so 1900 gives 0 while 2000 and 2024 give 1.
        return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 1 : 0;
    }

    /**
     * Compares DOS-encoded startTime and endTime under cfg.viewType: 2 when end precedes start or
     * no boundary lies between them, 1 when the start lies before the step or period holding the
     * reference time (with transitionTime set), and 0 in the remaining cases, including view types
     * that match no branch.
     */
    public static int evaluate(int startTime, int endTime, ChartData cfg, int groupTimeValue, TradingDay windowStruct)
    {
        TradingDay window = new TradingDay();
        window.copyFrom(windowStruct);

        int timeUnit = cfg.viewType;

        DosDateTime startDt = new DosDateTime();
        startDt.setFromDosTime(startTime);
        long startSeconds = toTimestamp(startDt);

        DosDateTime endDt = new DosDateTime();
        endDt.setFromDosTime(endTime);
        long endSeconds = toTimestamp(endDt);

        if (endSeconds - startSeconds < 0) {
            return 2;
        }

        // The window needs at least one session; the last session's endTime is the reference time
        // for the non-minute view types below.
        int slot = window.sessions.length;

        long windowEnd = window.sessions[slot - 1].endTime;

        int step = 0;
        int measureMode = 0;

        // Each listed viewType maps to a step in minutes, 35081 takes the step from
        // groupTimeValue, and any other code leaves step at 0.
        switch (timeUnit) {
            case 35073:
                step = 1;
                break;
            case 35074:
                step = 5;
                break;
            case 35075:
                step = 60;
                break;
            case 35076:
                step = 3;
                break;
            case 35077:
                step = 15;
                break;
            case 35078:
                step = 30;
                break;
            case 35079:
                step = 120;
                break;
            case 35080:
                step = 240;
                break;
            case 35081:
                step = groupTimeValue;
                break;
        }

        // A step of 0 or less, including a non-positive groupTimeValue under 35081, sends the call
        // to the calendar branch below.
        if (step > 0) {
            measureMode = 1;
        }

        if ((measureMode == 1)) {
            // Example with a 5-minute step and one 09:00 to 11:30 session: endSeconds at 09:17
            // gives a range from 09:15 to 09:19 with value 09:15, so a start at 09:16 returns 2
            // and a start at 09:12 sets transitionTime to 09:15 and returns 1.
            Range rangeCalc = computeRange(window, step, endSeconds);
            if (startSeconds > rangeCalc.end || rangeCalc.value == 0)
                return 0;
            if (startSeconds >= rangeCalc.start && startSeconds <= rangeCalc.end) {
                return 2;
            } else {
                transitionTime = rangeCalc.value;
                return 1;
            }
        } else {
            // fromTimestamp overwrites fromDt's fields with the breakdown of windowEnd, and
            // fromSeconds is computed from fromDt after reset; in this branch endSeconds served
            // only the order check above, and each test below measures against window values.
            DosDateTime fromDt = new DosDateTime();
            fromDt.setFromDosTime(windowEnd);
            fromTimestamp(windowEnd,fromDt);

            fromDt.reset();
            System.out.println(fromDt.formatDateTime());
            long fromSeconds = toTimestamp(fromDt);

            // Counts the days after the start up to closeTime whose dayOfWeek is neither 0 nor 6,
            // returning 1 with transitionTime set to fromSeconds once at least groupTimeValue of
            // them are found, else 2. A start on a Friday with closeTime four days and some hours
            // later checks Saturday to Tuesday and counts 2. A daysDiff of 1 or less leaves
            // workDays at 0, so only a groupTimeValue of 0 or less returns 1 then.
            if (timeUnit == 35084) {
                // Whole days from the start to closeTime, truncated; the loop checks start+1 day up to
                // start+daysDiff days, so a daysDiff of 3 checks three days.
                long daysDiff = (window.closeTime - startSeconds) / 86400;
            	
            	DosDateTime fromTime = new DosDateTime();
                int workDays = 0;
                if(daysDiff > 1)
                {
                	for(int i = 1; i <= daysDiff; i++)
                	{
                		long t_long = startSeconds + i * 86400L;
                		fromTimestamp(t_long, fromTime);
                		int week = dayOfWeek(fromTime);
                		if(week != 0 && week != 6)
                			workDays++;
                	}
                }
                if (workDays >= groupTimeValue) {
                    transitionTime = fromSeconds;
                    return 1;
                } else {
                    return 2;
                }
            } else
            if (timeUnit == 35082) {
                // Orders the start against fromSeconds alone: earlier gives 1, the same second
                // gives 2, later gives 0.
                if (startSeconds < fromSeconds) {
                    transitionTime = fromSeconds;
                    return 1;
                } else
                if (startSeconds == fromSeconds) {
                    return 2;
                } else {
                    return 0;
                }
            } else
                if (timeUnit == 35083){
                	// Compares the week of startSeconds with the week of closeTime; the Calendar
                	// uses UTC but takes the default locale's first day of the week and minimal
                	// days in the first week, so week numbers depend on the machine's locale.
                	long endTime_1 = window.closeTime;
               
            		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                	calendar.setTime(new Date(startSeconds * 1000L));
                	
                	int year1_i = calendar.get(Calendar.YEAR);
                	int month1_i = calendar.get(Calendar.MONTH) + 1;
                	int week1_i = calendar.get(Calendar.WEEK_OF_YEAR);
                	
                	calendar.setTime(new Date(endTime_1 * 1000L));
                	int year2_i = calendar.get(Calendar.YEAR);
                	int month2_i = calendar.get(Calendar.MONTH) + 1;
                	int week2_i = calendar.get(Calendar.WEEK_OF_YEAR);
                	// Late December days that carry week 1 count with the next year's weeks.
                	if (month1_i == 12 && week1_i == 1) year1_i++;
                	if (month2_i == 12 && week2_i == 1) year2_i++;
                	
                	System.out.println("year("+year1_i+") week("+week1_i+")--year("+year2_i+") week("+week2_i+")");
                	System.out.println("month("+month1_i+") month("+month2_i+")");
                	
                	// state_i 0 means the same week, 1 that the start's week comes first and 2
                	// that it comes later; only 1 sets transitionTime, so start week 10 and
                	// closeTime week 12 of one year return 1.
                	int state_i = -1;
                	if (year1_i == year2_i)
                	{
                		if (week1_i == week2_i) {
                			state_i = 0;
                		} else
                		if (week1_i < week2_i) {
                			state_i = 1;
                		} else {
                			state_i = 2;
                		}
                	} else
                	if (((month1_i == 12) && (month2_i == 1))||((month1_i == 1) && (month2_i == 12))){
                		// Near New Year the first days of January can carry the last week's number, so
                		// matching week numbers across a December and January pair count as the same week.
                		if (week1_i == week2_i) {
                			state_i = 0;
                		}
                		else {
                			if (year1_i < year2_i) {
                				state_i = 1;
                			} else {
                				state_i = 2;
                			}
                		}
                	}else
                	if (year1_i < year2_i) {
                		state_i = 1;
                	} else {
                		state_i = 2;
                	}

                	if (state_i == 0) {
                		return 2;
                	}
                	if (state_i == 1) {
                		transitionTime = fromSeconds;
                		return 1;
                	}
                	return 0;
                }
                else
                if (cfg.viewType == 35092){
                	if (startDt.year == fromDt.year && startDt.month == fromDt.month) {
                		return 2;
                	}
                	transitionTime = fromSeconds;
                	return 1;
                }
        }
        return 0;
    }

    /**
     * Same test as evaluate's minute branch with a fixed step of one minute, but it takes plain
     * seconds rather than DOS times and cuts both to whole minutes first, so 09:17:40 and 09:17:05
     * compare as the same minute.
     */
    public static int checkWindow(long startTime, long endTime, TradingDay windowStruct) {
        TradingDay window = new TradingDay();
        window.copyFrom(windowStruct);

        long start = startTime - startTime % 60;
        long end = endTime - endTime % 60;

        if (end - start < 0) {
            return 2;
        }

        Range rangeInfo = computeRange(window, 1, end);

        if (start > rangeInfo.end || rangeInfo.value == 0)
            return 0;
        if (start >= rangeInfo.start && start <= rangeInfo.end) {
            return 2;
        } else {
            transitionTime = rangeInfo.value;
            return 1;
        }
    }

    private static long toSeconds(int hours, int minutes, int seconds) {
        // Adding 0L widens to long before multiplying; toSeconds(23, 59, 59) is 86399 and
        // toSeconds(24, 0, 0) is 86400.
        return (hours + 0L) * 60L * 60L + minutes * 60L + seconds;
    }

    /**
     * Counts seconds from 1970-01-01 00:00:00 to dt's fields with no zone shift, adding whole
     * years, then whole months, then days, hours, minutes and seconds. For example 1971-03-02
     * 00:00:00 gives 365·86400 + 59·86400 + 86400 = 36720000. A year before 1970 skips the loop
     * and gives the same result as that date in 1970.
     */
    public static long toTimestamp(DosDateTime dt) {
        long totalSeconds = 0;
        int year = 1970;

        while (year < dt.year) {
            int leapFlag = isLeapYear(year);
            totalSeconds += monthDays[leapFlag][0] * 86400L;
            year++;
        }

        int leapFlag = isLeapYear(year);

        for(int month = 1; month < dt.month; month++)
            totalSeconds += monthDays[leapFlag][month] * 86400L;
        totalSeconds += (dt.day - 1) * 86400L;
        totalSeconds += dt.hour * 3600L;
        totalSeconds += dt.minute * 60L;
        totalSeconds += dt.second;

        return totalSeconds;
    }
    /**
     * Converts timestamp to seconds, builds one TradingDay from each DOS-encoded entry of
     * market.values and returns the entry chosen by the scan below; no values, or any exception,
     * gives null.
     */
    public static TradingDay findSchedule(int timestamp, MarketInfo market, int scheduleType) {
        try {
            TradingDay answerWindow = null;
            boolean hasBeforeEntry = false;
            boolean hasAfterEntry = false;

            if (market.values.length <= 0) {
                return answerWindow;
            }

            DosDateTime searchTargetDt = new DosDateTime();
            searchTargetDt.setFromDosTime(timestamp);
            long searchTargetTime = toTimestamp(searchTargetDt);

            int arraySize = market.values.length;

            TradingDay[] windowArray = new TradingDay[arraySize];

            DosDateTime convertedDt = new DosDateTime();

            for (int index = 0; index < arraySize; index++) {
                windowArray[index] = new TradingDay();
                convertedDt.setFromDosTime(market.values[index]);

                long absoluteDayTimestamp = toTimestamp(convertedDt);
                int weekDayIndex = dayOfWeek(convertedDt);

                windowArray[index].weekday = weekDayIndex;

                // buildDaySchedule's result replaces the entry created above and carries the
                // weekday itself.
                windowArray[index] = buildDaySchedule(absoluteDayTimestamp, market, scheduleType, weekDayIndex);
            }

            TradingDay resultWindow = new TradingDay();
            int maxIndex = windowArray.length - 1;

            int foundBeforeIndex = -1;

            // Keeps the last index whose dayStart is before the target, stopping once some entry has
            // also been seen with dayEnd after it.
            for (int i = 0; i <= maxIndex; i++) {
                // Example with days in ascending order: a target inside day 1 sets
                // foundBeforeIndex to 0 and then 1, and day 1's dayEnd lies after the target, so
                // the scan stops there and returns day 1.
                if ((searchTargetTime > windowArray[i].dayStart)) {
                    foundBeforeIndex = i;
                    hasBeforeEntry = true;
                }

                if (searchTargetTime < windowArray[i].dayEnd)
                    hasAfterEntry = true;

                if ((!hasAfterEntry) || (!hasBeforeEntry)) {
                } else {
                    break;
                }
            }

            // With no such entry an empty TradingDay is returned, not null.
            if (foundBeforeIndex >= 0) {
                resultWindow = windowArray[foundBeforeIndex];
            }

            return resultWindow;
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns the market's minute-based session table into absolute seconds for the day starting at
     * baseTimestamp: openTime takes the first session's start, closeTime the last session's end,
     * and each session becomes a TimeRange. sessions must hold at least one entry.
     */
    public static TradingDay buildDaySchedule(long baseTimestamp, MarketInfo marketInfo, int groupType, int weekday) {
        int portionValue = 60;

        int totalChunks = marketInfo.sessions.length;
        int timeOffset = marketInfo.offsetMinutes;
        short startChunk = marketInfo.sessions[0].startMinute;
        short endChunk = marketInfo.sessions[totalChunks - 1].endMinute;

        TradingDay timeWindow = new TradingDay();
        timeWindow.dayStart = baseTimestamp;
        // Minutes become seconds; a timeOffset of 480 puts dayStart at base + 28800.
        timeWindow.dayStart += (timeOffset * portionValue);
        timeWindow.openTime = baseTimestamp;
        timeWindow.openTime += (startChunk * portionValue);
        timeWindow.closeTime = baseTimestamp;
        timeWindow.closeTime += (endChunk * portionValue);
        // dayEnd is the last second of the day that starts at dayStart.
        timeWindow.dayEnd = timeWindow.dayStart + toSeconds(23, 59, 59);

        // Only for groupType 1 with weekday 1 are negative offsets moved back a further 172800
        // seconds.
        if (groupType == 1) {
            // With dayOfWeek's numbering, weekday 1 is Monday, so a startMinute of -120 first puts
            // openTime at Sunday 22:00 and this shift moves it to Friday 22:00.
            if ((timeOffset < 0) && (weekday == 1))
                timeWindow.dayStart -= 2L * toSeconds(24, 0, 0);
            if ((startChunk < 0) && (weekday == 1))
                timeWindow.openTime -= 2L * toSeconds(24, 0, 0);
            if ((endChunk < 0) && (weekday == 1))
                timeWindow.closeTime -= 2L * toSeconds(24, 0, 0);
        }

        timeWindow.sessions = new TimeRange[totalChunks];
        for (int i = 0; i < totalChunks; i++) {
            timeWindow.sessions[i] = new TimeRange();
            short chunkStart = marketInfo.sessions[i].startMinute;
            // A negative minute count puts the session before baseTimestamp, on the previous day.
            timeWindow.sessions[i].startTime = (chunkStart * portionValue + baseTimestamp);
            short chunkEnd = marketInfo.sessions[i].endMinute;
            timeWindow.sessions[i].endTime = (chunkEnd * portionValue + baseTimestamp);

            if (groupType == 1) {
                if ((chunkStart < 0) && (weekday == 1))
                    timeWindow.sessions[i].startTime -= 2L * toSeconds(24, 0, 0);
                if ((chunkEnd < 0) && (weekday == 1)) {
                    timeWindow.sessions[i].endTime -= 2L * toSeconds(24, 0, 0);
                }
            }
            timeWindow.weekday = weekday;
        }

        return timeWindow;
    }

    // Splits the schedule's time ranges into steps of `alignment` minutes and returns
    // the step that contains the target time; value is 0 when no step contains it.
    private static Range computeRange(TradingDay timeWindow, int alignment, long targetTimestamp) {
        // start receives the earliest time mapped to the found step, end the last, and value the
        // step's first minute; callers treat a start time inside start to end as lying in the same
        // step.
        Range rangeResult = new Range();

        int noteCount = timeWindow.sessions.length;
        // The target is cut to its minute, so 09:17:40 is looked up as 09:17:00.
        long checkTimestamp = targetTimestamp - targetTimestamp % 60;
        long windowStart = timeWindow.dayStart;
        long windowEnd = timeWindow.dayEnd;
        long blockStartTime = 0;
        long previousEndTime = 0;
        long rangeEnd = 0;
        boolean rangeFound = false;
        long rangeType = alignment;
        long remainingRangeType = rangeType;
        // Walks the sessions in order; remainingRangeType carries the minutes a step still needs
        // from one session into the next, so one step can span a gap between sessions.
        for (int i = 0; (i < noteCount) && (!rangeFound); i++) {
            long nextBlockStart = timeWindow.sessions[i].startTime;
            // endTime is taken as the first second after the session, so this is the start of its
            // last minute.
            long currentAlignedEnd = timeWindow.sessions[i].endTime - 60L;

            long nextAlignedPlay;

            // Gaps between sessions are split at their midpoint: the first half belongs to the
            // earlier session and the second half to the later one, while the first session
            // reaches back to dayStart and the last forward to dayEnd. A session ending 11:30 and
            // one starting 13:00 split at about 12:14:30.
            if (i == 0) {
                nextAlignedPlay = windowStart;
            } else {
                long previousAlignedEnd = timeWindow.sessions[(i - 1)].endTime - 60L;

                nextAlignedPlay = nextBlockStart - (nextBlockStart - previousAlignedEnd) / 2L - 1L;
            }

            long nextAlignedEnd;
            if (i == noteCount - 1) {
                nextAlignedEnd = windowEnd;
            } else {
                nextAlignedEnd = (timeWindow.sessions[(i + 1)].startTime - currentAlignedEnd) / 2L + currentAlignedEnd;
            }

            // A fresh step starts at this session's start, while a carried step keeps its earlier
            // start and match window.
            if (remainingRangeType == rangeType) {
                rangeEnd = nextAlignedEnd;
                blockStartTime = nextBlockStart;
            } else {
                nextAlignedPlay = previousEndTime;
            }

            while (true)
            {
                // Whole minutes left in the session from nextBlockStart, so 09:00 to an 11:30 end
                // gives 150.
                long noteLength = (currentAlignedEnd - nextBlockStart) / 60L + 1L;

                // The session is too short to finish the step: steps of 5 minutes or less end here
                // when the target is no later than rangeEnd, while longer steps subtract what this
                // session supplied and carry the rest, so a 60-minute step over a 30-minute
                // session leaves 30 for the next.
                if (noteLength < remainingRangeType) {
                    if (alignment <= 5) {
                        if (checkTimestamp <= rangeEnd) {
                            if (i >= noteCount - 1) {
                                nextAlignedEnd = windowEnd;
                            }
                            rangeFound = true;
                            rangeEnd = nextAlignedEnd;
                        }
                    } else {
                        remainingRangeType -= noteLength;
                    }
                    break;
                }

                long currentBlockEnd;
                if (noteLength > remainingRangeType) {
                    // For a fresh step, jumps over the whole steps between the step start and the
                    // target, capped at the session's last minute; with a 5-minute step from 09:00
                    // and a target of 09:17, 17 / 5 = 3 steps are skipped, the step restarts at
                    // 09:15 and the next pass skips nothing.
                    if (remainingRangeType == rangeType) {
                        long maxAvailableTime;
                        if (checkTimestamp <= currentAlignedEnd) {
                            maxAvailableTime = checkTimestamp;
                        } else {
                            maxAvailableTime = currentAlignedEnd;
                        }
                        if (maxAvailableTime < blockStartTime) {
                            maxAvailableTime = blockStartTime;
                        }

                        long blocksToSkip = (maxAvailableTime - blockStartTime) / 60L / alignment;
                        if (blocksToSkip > 0) {
                            nextBlockStart += alignment * blocksToSkip * 60L;
                            blockStartTime = nextAlignedPlay = blocksToSkip * alignment * 60L + blockStartTime;
                            rangeEnd = nextAlignedEnd;
                            continue;
                        }
                    }

                    // The step ends inside this session, and rangeEnd is the start of its last
                    // minute, 09:19 for a step starting at 09:15.
                    rangeEnd = (remainingRangeType - 1L) * 60L + nextBlockStart;
                    currentBlockEnd = rangeEnd;
                } else if (i < noteCount - 1) {
                    currentBlockEnd = timeWindow.sessions[(i + 1)].startTime - 1L;
                    rangeEnd = nextAlignedEnd;
                } else {
                    rangeEnd = windowEnd;
                    currentBlockEnd = windowEnd;
                }

                // A match needs the target between the step's window start and rangeEnd; otherwise
                // the walk advances one step with a full minute count.
                if ((checkTimestamp >= nextAlignedPlay) && (checkTimestamp <= rangeEnd)) {
                    rangeFound = true;
                    break;
                }
                nextAlignedPlay = 60L + currentBlockEnd;
                nextBlockStart += remainingRangeType * 60L;
                remainingRangeType = rangeType;
                blockStartTime = nextAlignedPlay;
            }
            // Records where the last examined step's window began; after a match this becomes
            // rangeResult.start.
            previousEndTime = nextAlignedPlay;
        }

        if (rangeFound) {
            windowEnd = rangeEnd;
        }

        long foundValue;
        if ((checkTimestamp < previousEndTime) || (checkTimestamp > windowEnd)) {
            foundValue = 0;
        } else {
            foundValue = blockStartTime;
        }
        rangeResult.start = previousEndTime;
        rangeResult.end = windowEnd;
        rangeResult.value = foundValue;
        return rangeResult;
    }

    /**
     * Inverse of toTimestamp: it removes whole years from 1970 until the remainder would go
     * negative, then whole months, and splits the rest into day, hour, minute and second. year
     * counts years past 1970, so adding 70 and then 1900 gives the calendar year, and month is
     * stored one low and raised afterwards. For example 36720000 gives 1971-03-02 00:00:00.
     */
    public static void fromTimestamp(long remainingSeconds, DosDateTime outDateTime) {
        int year = 0;

        do {
            int leapFlag = isLeapYear(year + 1970);

            remainingSeconds -= monthDays[leapFlag][0] * 86400L;

            if (remainingSeconds < 0L) {
                year += 70;
                outDateTime.year = year;
                remainingSeconds += monthDays[leapFlag][0] * 86400L;

                int month = 1;
                while (month <= 12) {
                    remainingSeconds -= monthDays[leapFlag][month] * 86400L;
                    if (remainingSeconds < 0L) {
                        outDateTime.month = (month - 1);
                        remainingSeconds += monthDays[leapFlag][month] * 86400L;
                        break;
                    }
                    month++;
                }
                long totalSeconds = remainingSeconds;
                outDateTime.year += 1900;
                outDateTime.month += 1;
                outDateTime.day = (int) (totalSeconds / 86400L + 1L);
                totalSeconds %= 86400L;
                outDateTime.hour = ((int) (totalSeconds / 3600L));
                totalSeconds %= 3600L;
                outDateTime.minute = ((int) (totalSeconds / 60L));
                outDateTime.second = ((int) (totalSeconds % 60L));
                return;
            }
            year++;
        } while (true);
    }

    /**
     * Only year, month and day are read, so the time of day never changes the result.
     */
    public static int dayOfWeek(DosDateTime dt) {
        int year = dt.year;
        int month = dt.month;
        int day = dt.day;
        // January and February count as months 13 and 14 of the year before.
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        // The result runs 0 to 6 with 0 for Sunday, so 2024-03-01 gives 5 and 2024-01-01 gives 1.
        int weekDay = (day + month * 2 + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400 + 1) % 7;
        return weekDay;
    }
}
