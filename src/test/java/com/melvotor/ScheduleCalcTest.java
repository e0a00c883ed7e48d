/*
 * Tests the session arithmetic of ScheduleCalc and ScheduleStats. dt() builds DosDateTime values,
 * ts() turns them into ScheduleCalc seconds, and sessions() builds MarketInfo tables of start/end
 * minute pairs. buildDaySchedule and findSchedule turn a MarketInfo into a TradingDay holding
 * absolute session times, which checkWindow, evaluate and countActiveSlots then read. Two of these
 * calls go through static state: countActiveSlots reads ServerClock.time, so that field is set
 * first, and checkWindow leaves its result in ScheduleCalc.transitionTime.
 */
package com.melvotor;

import static org.junit.Assert.*;

import com.game.packet.TradingDay;
import com.game.packet.ServerClock;
import com.game.packet.MarketInfo;
import com.game.packet.ChartData;
import com.game.packet.TradingSession;
import com.search.DosDateTime;
import org.junit.Test;

/** Trading-session calculations. Times are zone-free seconds since 1970; entries are minutes from midnight. */
public class ScheduleCalcTest {

    private static DosDateTime dt(int y, int mo, int d, int h, int mi, int s) {
        DosDateTime t = new DosDateTime();
        t.year = y;
        t.month = mo;
        t.day = d;
        t.hour = h;
        t.minute = mi;
        t.second = s;
        return t;
    }

    private static long ts(int y, int mo, int d, int h, int mi) {
        return ScheduleCalc.toTimestamp(dt(y, mo, d, h, mi, 0));
    }

    // a session entry with the given (start, end) minute pairs
    private static MarketInfo sessions(int offsetMinutes, int... minutes) {
        MarketInfo g = new MarketInfo();
        g.offsetMinutes = offsetMinutes;
        // A trailing odd minute is dropped by the integer division; counts and minutes are
        // narrowed to byte and short.
        g.sessionCount = (byte) (minutes.length / 2);
        g.sessions = new TradingSession[g.sessionCount];
        for (int i = 0; i < g.sessionCount; i++) {
            g.sessions[i] = new TradingSession();
            g.sessions[i].startMinute = (short) minutes[2 * i];
            g.sessions[i].endMinute = (short) minutes[2 * i + 1];
        }
        return g;
    }

    @Test
    public void timestampRoundTrips() {
        assertEquals(0L, ts(1970, 1, 1, 0, 0));
        // 365 days for the first year, 31 + 28 for the next two months, plus one day: 425 days.
        assertEquals(425L * 86400, ts(1971, 3, 2, 0, 0));
        // The cases take in a leap day, the last day of a year and the first day after a leap
        // February; each must survive a round trip unchanged.
        DosDateTime[] dates = {dt(2024, 2, 29, 23, 59, 59), dt(2000, 12, 31, 0, 0, 1), dt(2023, 1, 1, 12, 30, 0),
            dt(2024, 3, 1, 0, 0, 0)};
        for (int i = 0; i < dates.length; i++) {
            DosDateTime back = new DosDateTime();
            ScheduleCalc.fromTimestamp(ScheduleCalc.toTimestamp(dates[i]), back);
            assertEquals(dates[i].formatDateTime(), back.formatDateTime());
        }
    }

    @Test
    public void dayOfWeekIsZeroForSunday() {
        assertEquals(1, ScheduleCalc.dayOfWeek(dt(2024, 1, 1, 0, 0, 0))); // Monday
        assertEquals(4, ScheduleCalc.dayOfWeek(dt(2024, 2, 29, 0, 0, 0))); // Thursday
        assertEquals(5, ScheduleCalc.dayOfWeek(dt(2024, 3, 1, 0, 0, 0))); // Friday
        assertEquals(0, ScheduleCalc.dayOfWeek(dt(2023, 12, 31, 0, 0, 0))); // Sunday
        assertEquals(6, ScheduleCalc.dayOfWeek(dt(2000, 1, 1, 0, 0, 0))); // Saturday
    }

    @Test
    public void mondaySessionStartsFridayNight() {
        // night 21:00-23:30 of the day before, then 9:00-11:30 and 13:30-15:00
        MarketInfo g = sessions(-180, -180, -30, 540, 690, 810, 900);
        int[] days = {dt(2024, 1, 5, 0, 0, 0).toDosDate(), dt(2024, 1, 8, 0, 0, 0).toDosDate(),
            dt(2024, 1, 9, 0, 0, 0).toDosDate(), dt(2024, 1, 10, 0, 0, 0).toDosDate()};
        // The trading dates, as DOS dates; the night session of a date opens on the calendar day
        // before the previous listed date's successor, so a weekend gap puts it on Friday.
        g.values = days;
        // Friday 22:00 already belongs to Monday's trading day
        int fridayNight = dt(2024, 1, 5, 22, 0, 0).toDosDateTime();
        TradingDay b = ScheduleCalc.findSchedule(fridayNight, g, 1);
        assertEquals(ts(2024, 1, 5, 21, 0), b.dayStart);
        assertEquals(ts(2024, 1, 5, 21, 0), b.sessions[0].startTime);
        assertEquals(ts(2024, 1, 8, 9, 0), b.sessions[1].startTime);
        assertEquals(ts(2024, 1, 8, 15, 0), b.closeTime);
        // The trading day ends one second before the next night session opens at 21:00.
        assertEquals(ts(2024, 1, 8, 20, 59) + 59, b.dayEnd);

        // Tuesday: the night before is Monday night; type 0 never moves back
        b = ScheduleCalc.findSchedule(dt(2024, 1, 9, 10, 0, 0).toDosDateTime(), g, 1);
        assertEquals(ts(2024, 1, 8, 21, 0), b.dayStart);
        b = ScheduleCalc.buildDaySchedule(ts(2024, 1, 8, 0, 0), g, 0, 1);
        // With 0 as the third argument the night session is simply the previous calendar day, with
        // no trading-date lookup.
        assertEquals(ts(2024, 1, 7, 21, 0), b.dayStart);
    }

    @Test
    public void sessionLengthAndElapsedMinutes() {
        assertEquals(119, ScheduleStats.totalDuration(sessions(0, 0, 59, 120, 179)));
        MarketInfo broken = sessions(0, 0, 59);
        broken.sessionCount = 2;
        // A session count larger than the table yields 0 instead of an out-of-range read.
        assertEquals(0, ScheduleStats.totalDuration(broken));

        // 9:00-10:00 and 10:30-11:30; now 10:45 -> 60 + 16 minutes have started
        MarketInfo g = sessions(0, 540, 600, 630, 690);
        TradingDay day = ScheduleCalc.buildDaySchedule(ts(2024, 3, 4, 0, 0), g, 0, 1);
        // countActiveSlots takes "now" from this static field, not from the system clock.
        ServerClock.time = dt(2024, 3, 4, 10, 45, 0).toDosDateTime();
        assertEquals(76, ScheduleStats.countActiveSlots(g, day));
    }

    @Test
    public void checkWindowComparesMinuteSteps() {
        TradingDay day = ScheduleCalc.buildDaySchedule(ts(2024, 3, 4, 0, 0), sessions(0, 540, 600), 0, 1);
        long t = ts(2024, 3, 4, 9, 10);
        assertEquals(2, ScheduleCalc.checkWindow(t + 10, t + 50, day)); // same minute
        assertEquals(2, ScheduleCalc.checkWindow(t + 60, t, day)); // end before start
        assertEquals(1, ScheduleCalc.checkWindow(t - 300, t, day)); // earlier minute: new step
        // When a new step is reported, the end argument is recorded as the transition time.
        assertEquals(t, ScheduleCalc.transitionTime);
    }

    @Test
    public void weekStepTakesLateDecemberWeekOneAsLater() {
        ChartData cfg = new ChartData();
        cfg.viewType = 35083; // weeks
        TradingDay day = ScheduleCalc.buildDaySchedule(ts(2024, 12, 30, 0, 0), sessions(0, 540, 600), 0, 1);
        // Monday 23 December 2024 is in week 52, Monday 30 December already in week 1
        int start = dt(2024, 12, 23, 9, 30, 0).toDosDateTime();
        assertEquals(1, ScheduleCalc.evaluate(start, dt(2024, 12, 30, 9, 30, 0).toDosDateTime(), cfg, 0, day));
    }
}
