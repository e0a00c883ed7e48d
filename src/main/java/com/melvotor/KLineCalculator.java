package com.melvotor;

import com.game.packet.Bar;
import com.game.packet.TradingDay;
import com.game.packet.QuoteRecord;
import com.game.packet.ChartData;
import com.search.DosDateTime;

/**
 * Merges live quotes into the K-line bars and computes the moving averages and the sub-chart
 * indicators into a ChartData. Every series has one value a bar; NONE marks a bar without one.
 */
public final class KLineCalculator {
    static final double NONE = 2.147483647E9;

    private ChartData cfg;
    private int n;
    private double[] o, h, l, c, v;

    public KLineCalculator(ChartData cfg) {
        this.cfg = cfg;
        load();
    }

    private void load() {
        n = cfg.bars == null ? 0 : cfg.barCount;
        o = new double[n];
        h = new double[n];
        l = new double[n];
        c = new double[n];
        v = new double[n];
        for (int i = 0; i < n; i++) {
            Bar b = cfg.bars[i];
            o[i] = b.open;
            h[i] = b.high;
            l[i] = b.low;
            c[i] = b.close;
            v[i] = b.volume;
        }
    }

    /**
     * Merges a quote into the last bar, or starts a new bar when the quote's time (time) falls
     * in the next bar of the period (ScheduleCalc.evaluate: 2 same bar, 1 new bar, 0 ignore).
     * Sets barCount to the bar count and depthLevel to 1 when a bar was added. code 1: the bar's
     * amount is the open interest (openInterest), else it adds up the quote's turnover.
     */
    public final void calculate(int barCount, QuoteRecord quote, int code, int endIndex, int window, int offset,
            boolean reset, int[] klineValues, int period, TradingDay schedule) {
        cfg.depthLevel = 0;
        double price = quote.lastPrice; // the current price
        if (barCount <= 0 || price <= 0.0) {
            return;
        }
        Bar last = cfg.bars[barCount - 1];
        int state = ScheduleCalc.evaluate(last.index, quote.time, cfg, period, schedule);
        if (state == 0) {
            return;
        }
        // volume and turnover since the last merged quote; the first quote after a load sets the base
        double vol = cfg.countM > 0 ? since(quote.volume, cfg.weightL) : 0.0;
        double amt = cfg.countM > 0 ? since(quote.turnoverRate, cfg.weightK) : 0.0;
        cfg.countM++;
        cfg.weightL = quote.volume;
        cfg.weightK = quote.turnoverRate;
        if (state == 1) {
            Bar[] grown = new Bar[barCount + 1];
            System.arraycopy(cfg.bars, 0, grown, 0, barCount);
            last = new Bar();
            DosDateTime t = new DosDateTime();
            ScheduleCalc.fromTimestamp(ScheduleCalc.transitionTime, t);
            last.index = t.toDosDateTime();
            last.open = price;
            last.high = price;
            last.low = price;
            grown[barCount++] = last;
            cfg.bars = grown;
            cfg.depthLevel = 1;
        }
        last.close = price;
        last.lastPrice = price;
        last.high = Math.max(last.high, price);
        last.low = Math.min(last.low, price);
        last.volume += vol;
        last.amount = code == 1 ? quote.openInterest : last.amount + amt;
        cfg.barCount = barCount;
        load();
        computePriceAverages(klineValues);
        computeVolumeAverages(klineValues);
    }

    // growth of a day total; a smaller total means the day started again
    private static double since(double total, double base) {
        return total >= base ? total - base : total;
    }

    // priceAverages: the closing price averaged over each of the first priceAverageCount periods
    public final void computePriceAverages(int[] periods) {
        for (int i = 0; i < cfg.priceAverageCount; i++) {
            cfg.priceAverages[i] = rows(ma(c, periods[i]))[0];
        }
    }

    // volumeAverages: the volume averaged over each of the first volumeAverageCount periods
    public final void computeVolumeAverages(int[] periods) {
        for (int i = 0; i < cfg.volumeAverageCount; i++) {
            cfg.volumeAverages[i] = rows(ma(v, periods[i]))[0];
        }
    }

    // VOL: the bars' volumes and their averages in volumeAverages are all it draws
    public final void computeVol() {
    }

    // MACD(12,26,9): DIF, DEA, MACD
    public final void computeMacd() {
        double[] dif = lin(ema(c, 12), 1, ema(c, 26), -1);
        double[] dea = ema(dif, 9);
        cfg.macd = rows(dif, dea, lin(dif, 2, dea, -2));
    }

    // KDJ(9,3,3): K, D, J; K and D start from 50
    public final void computeKdj() {
        double[] hi = extreme(h, 9, true), lo = extreme(l, 9, false);
        double[] k = sma(ratio(lin(c, 1, lo, -1), lin(hi, 1, lo, -1), 100), 3, 1, 50);
        double[] d = sma(k, 3, 1, 50);
        cfg.kdj = rows(k, d, lin(k, 3, d, -2));
    }

    // WR(10,6): Williams %R
    public final void computeWr() {
        cfg.wr = rows(wr(10), wr(6));
    }

    // OBV: on-balance volume and its 30-bar average
    public final void computeObv() {
        double[] obv = new double[n];
        for (int i = 1; i < n; i++) {
            obv[i] = obv[i - 1] + (c[i] > c[i - 1] ? v[i] : c[i] < c[i - 1] ? -v[i] : 0);
        }
        cfg.obv = rows(obv, ma(obv, 30));
    }

    // ROC(12,6): rate of change and its average
    public final void computeRoc() {
        double[] roc = ratio(lin(c, 1, ref(c, 12), -1), ref(c, 12), 100);
        cfg.roc = rows(roc, ma(roc, 6));
    }

    // RSI(6,12,24)
    public final void computeRsi() {
        cfg.rsi = rows(rsi(6), rsi(12), rsi(24));
    }

    // BIAS(6,12,24)
    public final void computeBias() {
        cfg.bias = rows(bias(6), bias(12), bias(24));
    }

    // PSY(12,6): share of rising bars and its average
    public final void computePsy() {
        double[] up = new double[n];
        for (int i = 0; i < n; i++) {
            up[i] = i == 0 ? Double.NaN : c[i] > c[i - 1] ? 100 : 0;
        }
        double[] psy = ma(up, 12);
        cfg.psy = rows(psy, ma(psy, 6));
    }

    // CCI(14)
    public final void computeCci() {
        double[] tp = new double[n];
        for (int i = 0; i < n; i++) {
            tp[i] = (h[i] + l[i] + c[i]) / 3;
        }
        double[] m = ma(tp, 14);
        cfg.cci = rows(ratio(lin(tp, 1, m, -1), dev(tp, m, 14, false), 1 / 0.015));
    }

    // CR(26; 10,20,40,62): CR and its averages, each shifted back by period/2.5+1 bars
    public final void computeCr() {
        double[] up = new double[n], dn = new double[n];
        for (int i = 0; i < n; i++) {
            double mid = i == 0 ? Double.NaN : (h[i - 1] + l[i - 1]) / 2;
            up[i] = Math.max(0, h[i] - mid);
            dn[i] = Math.max(0, mid - l[i]);
        }
        double[] cr = ratio(sum(up, 26), sum(dn, 26), 100);
        cfg.cr = rows(cr, ref(ma(cr, 10), 5), ref(ma(cr, 20), 9), ref(ma(cr, 40), 17), ref(ma(cr, 62), 25));
    }

    // DMI(14,6): PDI, MDI, ADX, ADXR
    public final void computeDmi() {
        double[] tr = new double[n], dp = new double[n], dm = new double[n];
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                tr[0] = dp[0] = dm[0] = Double.NaN;
                continue;
            }
            tr[i] = Math.max(h[i] - l[i], Math.max(Math.abs(h[i] - c[i - 1]), Math.abs(l[i] - c[i - 1])));
            double hd = h[i] - h[i - 1], ld = l[i - 1] - l[i];
            dp[i] = hd > 0 && hd > ld ? hd : 0;
            dm[i] = ld > 0 && ld > hd ? ld : 0;
        }
        double[] pdi = ratio(sum(dp, 14), sum(tr, 14), 100), mdi = ratio(sum(dm, 14), sum(tr, 14), 100);
        double[] dx = lin(mdi, 1, pdi, -1);
        for (int i = 0; i < n; i++) {
            dx[i] = Math.abs(dx[i]);
        }
        double[] adx = ma(ratio(dx, lin(mdi, 1, pdi, 1), 100), 6);
        cfg.dmi = rows(pdi, mdi, adx, lin(adx, 0.5, ref(adx, 6), 0.5));
    }

    // VR(26,6): volume on rising over falling bars (flat bars count half to each)
    public final void computeVr() {
        double[] rise = new double[n], fall = new double[n];
        for (int i = 0; i < n; i++) {
            double flat = i == 0 ? Double.NaN : c[i] == c[i - 1] ? v[i] : 0;
            rise[i] = (i > 0 && c[i] > c[i - 1] ? 2 * v[i] : 0) + flat;
            fall[i] = (i > 0 && c[i] < c[i - 1] ? 2 * v[i] : 0) + flat;
        }
        double[] vr = ratio(sum(rise, 26), sum(fall, 26), 100);
        cfg.vr = rows(vr, ma(vr, 6));
    }

    // ASI(26,10): swing index summed over 26 bars, and its average
    public final void computeAsi() {
        double[] si = new double[n];
        si[0] = Double.NaN;
        for (int i = 1; i < n; i++) {
            double lc = c[i - 1], aa = Math.abs(h[i] - lc), bb = Math.abs(l[i] - lc);
            double cc = Math.abs(h[i] - l[i - 1]), dd = Math.abs(lc - o[i - 1]);
            double r = aa > bb && aa > cc ? aa + bb / 2 + dd / 4 : bb > cc && bb > aa ? bb + aa / 2 + dd / 4 : cc + dd / 4;
            double x = c[i] - lc + (c[i] - o[i]) / 2 + lc - o[i - 1];
            si[i] = r == 0 ? 0 : 16 * x / r * Math.max(aa, bb);
        }
        double[] asi = sum(si, 26);
        cfg.asi = rows(asi, ma(asi, 10));
    }

    // EMV(14,9): ease of movement and its average
    public final void computeEmv() {
        double[] hl = lin(h, 1, l, -1), mv = ma(v, 14), mhl = ma(hl, 14), em = new double[n];
        for (int i = 0; i < n; i++) {
            double mid = i == 0 ? Double.NaN : 100 * (h[i] + l[i] - h[i - 1] - l[i - 1]) / (h[i] + l[i]);
            em[i] = mid * mv[i] / v[i] * hl[i] / mhl[i];
        }
        double[] emv = ma(em, 14);
        cfg.emv = rows(emv, ma(emv, 9));
    }

    // TRIX(12,9): change of the triple EMA and its average
    public final void computeTrix() {
        double[] tr = ema(ema(ema(c, 12), 12), 12);
        double[] trix = ratio(lin(tr, 1, ref(tr, 1), -1), ref(tr, 1), 100);
        cfg.trix = rows(trix, ma(trix, 9));
    }

    // DMA(10,50,10): DIF of the averages and its average AMA
    public final void computeDma() {
        double[] dif = lin(ma(c, 10), 1, ma(c, 50), -1);
        cfg.dma = rows(dif, ma(dif, 10));
    }

    // BOLL(20,2): MID, UPPER, LOWER on the price scale
    public final void computeBoll() {
        double[] mid = ma(c, 20), sd = dev(c, mid, 20, true);
        for (int i = 0; i < n; i++) {
            sd[i] = Math.sqrt(sd[i]);
        }
        cfg.boll = rows(mid, lin(mid, 1, sd, 2), lin(mid, 1, sd, -2));
    }

    // BRAR(26): BR, AR
    public final void computeBrar() {
        double[] bu = new double[n], bd = new double[n];
        for (int i = 0; i < n; i++) {
            double pc = i == 0 ? Double.NaN : c[i - 1];
            bu[i] = Math.max(0, h[i] - pc);
            bd[i] = Math.max(0, pc - l[i]);
        }
        cfg.brar = rows(ratio(sum(bu, 26), sum(bd, 26), 100),
                ratio(sum(lin(h, 1, o, -1), 26), sum(lin(o, 1, l, -1), 26), 100));
    }

    // MTM(12,6): momentum and its average
    public final void computeMtm() {
        double[] mtm = lin(c, 1, ref(c, 12), -1);
        cfg.mtm = rows(mtm, ma(mtm, 6));
    }

    // SAR(0.02, 0.2): parabolic stop and reverse, row 0 while rising, row 1 while falling
    public final void computeSar() {
        double[] rise = new double[n], fall = new double[n];
        for (int i = 0; i < n; i++) {
            rise[i] = fall[i] = Double.NaN;
        }
        if (n > 1) {
            boolean up = c[1] >= c[0];
            double sar = up ? Math.min(l[0], l[1]) : Math.max(h[0], h[1]), ep = up ? h[1] : l[1], af = 0.02;
            for (int i = 1; i < n; i++) {
                if (i > 1) {
                    sar += af * (ep - sar);
                    sar = up ? Math.min(sar, Math.min(l[i - 1], l[i - 2])) : Math.max(sar, Math.max(h[i - 1], h[i - 2]));
                    if (up ? l[i] < sar : h[i] > sar) {
                        up = !up;
                        sar = ep;
                        ep = up ? h[i] : l[i];
                        af = 0.02;
                    } else if (up ? h[i] > ep : l[i] < ep) {
                        ep = up ? h[i] : l[i];
                        af = Math.min(af + 0.02, 0.2);
                    }
                }
                (up ? rise : fall)[i] = sar;
            }
        }
        cfg.sar = rows(rise, fall);
    }

    private double[] wr(int k) {
        double[] hi = extreme(h, k, true);
        return ratio(lin(hi, 1, c, -1), lin(hi, 1, extreme(l, k, false), -1), 100);
    }

    private double[] rsi(int k) {
        double[] up = new double[n], all = new double[n];
        for (int i = 0; i < n; i++) {
            all[i] = i == 0 ? Double.NaN : Math.abs(c[i] - c[i - 1]);
            up[i] = i == 0 ? Double.NaN : Math.max(0, c[i] - c[i - 1]);
        }
        return ratio(sma(up, k, 1, Double.NaN), sma(all, k, 1, Double.NaN), 100);
    }

    private double[] bias(int k) {
        double[] m = ma(c, k);
        return ratio(lin(c, 1, m, -1), m, 100);
    }

    // the series as matrix rows, with NONE where a value is missing or not finite
    private static double[][] rows(double[]... r) {
        for (int i = 0; i < r.length; i++) {
            for (int j = 0; j < r[i].length; j++) {
                if (Double.isNaN(r[i][j]) || Double.isInfinite(r[i][j])) {
                    r[i][j] = NONE;
                }
            }
        }
        return r;
    }

    // sum of the last k values; NaN until k values are there
    private double[] sum(double[] x, int k) {
        double[] r = new double[n];
        for (int i = 0; i < n; i++) {
            r[i] = k <= 0 || i < k - 1 ? Double.NaN : 0;
            for (int j = i - k + 1; j >= 0 && j <= i; j++) {
                r[i] += x[j];
            }
        }
        return r;
    }

    private double[] ma(double[] x, int k) {
        double[] r = sum(x, k);
        for (int i = 0; i < n; i++) {
            r[i] /= k;
        }
        return r;
    }

    // mean absolute (or squared) distance of the last k values from m
    private double[] dev(double[] x, double[] m, int k, boolean squared) {
        double[] r = new double[n];
        for (int i = 0; i < n; i++) {
            r[i] = i < k - 1 ? Double.NaN : 0;
            for (int j = i - k + 1; j >= 0 && j <= i; j++) {
                double d = Math.abs(x[j] - m[i]);
                r[i] += (squared ? d * d : d) / k;
            }
        }
        return r;
    }

    // SMA(x,k,m): y = (m*x + (k-m)*y') / k from seed, or from the first value when seed is NaN
    private double[] sma(double[] x, int k, int m, double seed) {
        double[] r = new double[n];
        double y = seed;
        for (int i = 0; i < n; i++) {
            if (!Double.isNaN(x[i])) {
                y = Double.isNaN(y) ? x[i] : (m * x[i] + (k - m) * y) / k;
            }
            r[i] = Double.isNaN(x[i]) ? Double.NaN : y;
        }
        return r;
    }

    private double[] ema(double[] x, int k) {
        return sma(x, k + 1, 2, Double.NaN);
    }

    // highest (or lowest) of the last k values
    private double[] extreme(double[] x, int k, boolean high) {
        double[] r = new double[n];
        for (int i = 0; i < n; i++) {
            r[i] = i < k - 1 ? Double.NaN : x[i];
            for (int j = i - k + 1; j < i && j >= 0; j++) {
                r[i] = high ? Math.max(r[i], x[j]) : Math.min(r[i], x[j]);
            }
        }
        return r;
    }

    // the value k bars back
    private double[] ref(double[] x, int k) {
        double[] r = new double[n];
        for (int i = 0; i < n; i++) {
            r[i] = i < k ? Double.NaN : x[i - k];
        }
        return r;
    }

    private double[] lin(double[] a, double ka, double[] b, double kb) {
        double[] r = new double[n];
        for (int i = 0; i < n; i++) {
            r[i] = ka * a[i] + kb * b[i];
        }
        return r;
    }

    private double[] ratio(double[] a, double[] b, double scale) {
        double[] r = new double[n];
        for (int i = 0; i < n; i++) {
            r[i] = a[i] / b[i] * scale;
        }
        return r;
    }
}
