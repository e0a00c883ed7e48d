/*
 * Checks KLineCalculator against hand-worked numbers. bars() builds a ChartData of synthetic bars,
 * the calculator writes each indicator into arrays on that same ChartData (priceAverages,
 * volumeAverages, macd, rsi, kdj, boll), and the tests read those arrays back. NONE marks
 * positions without enough history and E is the tolerance for floating-point comparisons. The last
 * test feeds QuoteRecords through calculate() with a one-session TradingDay built from dos() and
 * ts() times, so the calculator must decide whether a quote updates the current bar or opens a new
 * one.
 */
package com.melvotor;

import static org.junit.Assert.*;

import com.game.packet.Bar;
import com.game.packet.TradingDay;
import com.game.packet.QuoteRecord;
import com.game.packet.ChartData;
import com.game.packet.TimeRange;
import com.search.DosDateTime;
import org.junit.Test;

/** K-line averages, sub-chart indicators and the merge of live quotes into the bars. */
public class KLineCalculatorTest {
    /**
     * The calculator's marker for a bar with too little history; compared with delta 0 because it
     * is exact.
     */
    private static final double NONE = KLineCalculator.NONE;
    private static final double E = 1e-9;

    // bars with the given closes (open = close, high = close + 1, low = close - 1) and volumes
    private static ChartData bars(double[] close, double[] vol) {
        ChartData cfg = new ChartData();
        // barCount matches the array length, so every bar built here counts.
        cfg.barCount = close.length;
        cfg.bars = new Bar[close.length];
        for (int i = 0; i < close.length; i++) {
            cfg.bars[i] = bar(close[i], close[i] + 1, close[i] - 1, close[i], vol[i]);
        }
        return cfg;
    }

    private static Bar bar(double o, double h, double l, double c, double v) {
        Bar b = new Bar();
        b.open = o;
        b.high = h;
        b.low = l;
        b.close = c;
        b.volume = v;
        return b;
    }

    /**
     * Packs a fixed test day with the given hour and minute into the DosDateTime int form; seconds
     * stay zero.
     */
    private static int dos(int hour, int minute) {
        DosDateTime t = new DosDateTime();
        t.year = 2024;
        t.month = 3;
        t.day = 4;
        t.hour = hour;
        t.minute = minute;
        return t.toDosDateTime();
    }

    /**
     * Converts the same packed time to ScheduleCalc seconds, so session bounds and quote times
     * share one clock.
     */
    private static long ts(int hour, int minute) {
        DosDateTime t = new DosDateTime();
        t.setFromDosTime(dos(hour, minute));
        return ScheduleCalc.toTimestamp(t);
    }

    @Test
    public void averagesLeaveTheWarmUpBarsEmpty() {
        ChartData cfg = bars(new double[] {1, 2, 3, 4, 5, 6}, new double[] {10, 20, 30, 40, 50, 60});
        KLineCalculator calc = new KLineCalculator(cfg);
        // Periods 2 and 3 give lines; zeros give none. Bar 1 of period 2 is (1+2)/2 = 1.5, and
        // period 3 first appears at bar 2 as (1+2+3)/3 = 2.
        calc.computePriceAverages(new int[] {2, 3, 0, 0, 0});
        calc.computeVolumeAverages(new int[] {2, 3, 0, 0, 0});
        assertArrayEquals(new double[] {NONE, 1.5, 2.5, 3.5, 4.5, 5.5}, cfg.priceAverages[0], E);
        assertArrayEquals(new double[] {NONE, NONE, 2, 3, 4, 5}, cfg.priceAverages[1], E);
        assertEquals(NONE, cfg.priceAverages[2][5], 0); // period 0: no line
        assertArrayEquals(new double[] {NONE, 15, 25, 35, 45, 55}, cfg.volumeAverages[0], E);
        // Period 3 at the last bar: (40+50+60)/3 = 50.
        assertEquals(50, cfg.volumeAverages[1][5], E);
    }

    @Test
    public void macdAndRsiFollowTheirRecurrences() {
        ChartData cfg = bars(new double[] {10, 11, 10, 12}, new double[4]);
        KLineCalculator calc = new KLineCalculator(cfg);
        calc.computeMacd();
        // EMA12 = 132/13, EMA26 = 272/27 after the second bar; DEA = 0.2 DIF; MACD = 2 (DIF - DEA)
        double dif = 132.0 / 13 - 272.0 / 27;
        // These match EMAs seeded with the first close 10: (2·11 + 11·10)/13 = 132/13 and (2·11 +
        // 25·10)/27 = 272/27.
        assertEquals(dif, cfg.macd[0][1], E);
        assertEquals(0.2 * dif, cfg.macd[1][1], E);
        assertEquals(1.6 * dif, cfg.macd[2][1], E);
        calc.computeRsi();
        // RSI6: gains +1, 0, +2 over moves 1, 1, 2, smoothed with weight 1/6
        assertArrayEquals(new double[] {NONE, 100, 500.0 / 6, 100.0 * 37 / 42}, cfg.rsi[0], E);
    }

    @Test
    public void kdjStartsFromFiftyOnceNineBarsAreThere() {
        // The zero arrays only size the bars; every bar is replaced below.
        ChartData cfg = bars(new double[9], new double[9]);
        for (int i = 0; i < 9; i++) {
            // All nine bars span 10 to 20, so the nine-bar range is fixed and only the last close,
            // 18, moves RSV off the middle.
            cfg.bars[i] = bar(15, 20, 10, i == 8 ? 18 : 15, 1);
        }
        new KLineCalculator(cfg).computeKdj();
        // RSV = (18 - 10) / (20 - 10) = 80: K = (80 + 2*50)/3, D = (K + 2*50)/3, J = 3K - 2D
        assertEquals(NONE, cfg.kdj[0][7], 0);
        assertEquals(60, cfg.kdj[0][8], E);
        assertEquals(160.0 / 3, cfg.kdj[1][8], E);
        assertEquals(180 - 320.0 / 3, cfg.kdj[2][8], E);
    }

    @Test
    public void bollingerBandsAreTwoDeviationsFromTheAverage() {
        double[] close = new double[20];
        for (int i = 0; i < 20; i++) {
            close[i] = i + 1;
        }
        ChartData cfg = bars(close, new double[20]);
        new KLineCalculator(cfg).computeBoll();
        // Population variance of 1..20 is (20²−1)/12 = 33.25.
        double sd = Math.sqrt(33.25); // population deviation of 1..20
        // Index 18 is the nineteenth bar, one short of the twenty the bands need.
        assertEquals(NONE, cfg.boll[0][18], 0);
        assertEquals(10.5, cfg.boll[0][19], E);
        assertEquals(10.5 + 2 * sd, cfg.boll[1][19], E);
        assertEquals(10.5 - 2 * sd, cfg.boll[2][19], E);
    }

    @Test
    public void quoteUpdatesTheBarOfItsMinuteAndStartsTheNext() {
        ChartData cfg = bars(new double[] {100}, new double[] {5});
        cfg.viewType = 35073; // one-minute bars
        cfg.bars[0].index = dos(9, 0);
        // One slot for the one bar; after the new bar below it holds two values.
        cfg.priceAverages[0] = new double[1];
        TradingDay day = new TradingDay();
        day.dayStart = ts(0, 0);
        day.dayEnd = day.dayStart + 86399;
        day.closeTime = ts(11, 30);
        day.sessions = new TimeRange[] {new TimeRange()};
        day.sessions[0].startTime = ts(9, 0);
        day.sessions[0].endTime = ts(11, 30);
        int[] periods = {2, 2, 2, 2, 2};
        QuoteRecord q = new QuoteRecord();

        // the first quote only sets the volume base; the next one in the same minute adds to the bar
        q.lastPrice = 101;
        q.volume = 1000;
        q.time = dos(9, 0) | 20;
        new KLineCalculator(cfg).calculate(1, q, 0, 0, 1, 0, false, periods, 0, day);
        q.lastPrice = 103;
        q.volume = 1004;
        q.time = dos(9, 0) | 50;
        new KLineCalculator(cfg).calculate(1, q, 0, 0, 1, 0, false, periods, 0, day);
        assertEquals(1, cfg.barCount);
        assertEquals(0, cfg.depthLevel);
        Bar b = cfg.bars[0];
        assertEquals(100, b.open, 0);
        assertEquals(103, b.high, 0);
        assertEquals(99, b.low, 0);
        assertEquals(103, b.close, 0);
        // Volume 9 is the bar's 5 plus 1004 − 1000; the high becomes 103, above the built-in 101,
        // and the low 99 is untouched.
        assertEquals(9, b.volume, 0);

        // 09:01 starts a new bar: it opens at the quote's price with the volume since the last quote
        q.lastPrice = 99;
        q.volume = 1010;
        q.openInterest = 500;
        q.time = dos(9, 1) | 5;
        new KLineCalculator(cfg).calculate(1, q, 1, 0, 1, 0, false, periods, 0, day);
        assertEquals(2, cfg.barCount);
        assertEquals(1, cfg.depthLevel);
        b = cfg.bars[1];
        assertEquals(dos(9, 1), b.index);
        assertEquals(99, b.open, 0);
        assertEquals(99, b.close, 0);
        // 1010 − 1004 = 6, the volume since the previous quote.
        assertEquals(6, b.volume, 0);
        assertEquals(500, b.amount, 0); // code 1: open interest
        assertEquals(103, cfg.bars[0].close, 0);
        // The period-2 average of closes 103 and 99 is 101; the first bar has too little history
        // and stays NONE.
        assertArrayEquals(new double[] {NONE, 101}, cfg.priceAverages[0], E);
    }
}
