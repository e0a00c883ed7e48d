/*
 * Keeps the candlestick bars of one instrument, merges server replies into them, caches them and
 * derives the chart's value ranges. onDataReceived dispatches reply packets by type: bar replies
 * pass through readBars, are merged in front of or behind the held bars according to the header
 * mode, are copied and patched by loadBars, and then updateIndexRange places the viewport while
 * selectSubChart and computeRange derive the indicator and price bounds. Quote packets update
 * host.quote and, for the requested instrument, re-run the calculator through applyRequest.
 * loadFromCache and saveToCache move chartData and the viewport through MarketDataManager, and the
 * frozen flag that saveToCache sets decides whether updateIndexRange may move the window.
 */
package com.app.network;

import android.util.Log;

import com.app.market.KLineData;
import com.app.market.MarketDataManager;
import com.game.packet.Bar;
import com.game.packet.KLineHead;
import com.game.packet.TradingDay;
import com.game.packet.InstrumentKey;
import com.game.packet.ServerClock;
import com.game.packet.QuoteDelta;
import com.game.packet.BarRecord;
import com.game.packet.MarketInfo;
import com.game.packet.LevelConfig;
import com.game.packet.PacketHeader;
import com.game.packet.PairPacket;
import com.game.packet.QuoteRecord;
import com.game.packet.KeyedQuote;
import com.game.packet.ChartData;
import com.game.packet.QuoteSnapshot;
import com.game.packet.SymbolTable;
import com.game.packet.CustomKLineHead;
import com.game.packet.MarketTable;
import com.melvotor.KLineCalculator;
import com.melvotor.ScheduleCalc;
import com.search.AppConfig;
import com.search.Codec;
import com.search.DosDateTime;
import com.lorsaren.UiDispatcher;
import com.lorsaren.market.JMarketView;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * K-line (candlestick) controller. Requests bar data from the host, parses the
 * reply and computes indicators and the value range.
 */
public final class KLineController {
    /**
     * Shared host: this class reads its quote, subscription and viewType, writes viewType and
     * quote, and sends every bar and quote request through it.
     */
    private QuoteHost host;

    /**
     * Holds the bars, the price and volume average matrices, the indicator matrices and all range
     * bounds. reset and a cache restore in loadFromCache replace the object instead of clearing
     * it, so a reference obtained earlier from getChartData no longer sees later updates.
     */
    private ChartData chartData;
    /**
     * Gate for quote updates: while false, a type 250 packet is returned unparsed with false. It
     * is set after a bar reply is handled or when a type 153 packet arrives, and cleared when
     * loadFromCache asks for follow-up bars.
     */
    private boolean dataReady = false;
    /**
     * Starts at 10 and is set to barCount after each bar reply and each applyRequest; it sizes the
     * reallocated average arrays and is passed to the calculator.
     */
    private int windowSize;
    /**
     * After the first reply each further reply adds bars - 1, because one incoming bar lands on a
     * slot that already holds a bar.
     */
    public int barCount;              // number of bars received so far
    /**
     * Both reply branches set it equal to barCount, so the forward branch of updateIndexRange is
     * taken only when barCount has grown past it since then, for example through applyRequest.
     */
    public int limit = 0;             // bar count after the last K-line reply
    /**
     * Passed unchanged to KLineCalculator.calculate in applyRequest.
     */
    public int offset = 0;
    public int mode = 0;
    public int startIndex = 0;        // first visible bar index
    /**
     * The window is inclusive at both ends: findValueRange and computeRange scan up to endIndex +
     * 1, so startIndex 0 with endIndex -1 is an empty window.
     */
    public int endIndex = -1;         // last visible bar index (-1 = none)
    /**
     * highValue and lowValue are stored with the cache entry by saveToCache and read back by
     * loadFromCache.
     */
    private double highValue = 0.0;   // current upper bound of the sub-chart range
    private double lowValue = 0.0;    // current lower bound of the sub-chart range
    /**
     * Only bars and quote records whose key matches this request's instrument key are merged. It
     * stays null until reset or loadFromCache runs, and onDataReceived reads it for every bar
     * reply.
     */
    public QuoteRecord kLineRequest;  // request record for the current K-line
    /**
     * While set, updateIndexRange leaves the window unchanged. setVisibleCount clears it, and a
     * cache miss in loadFromCache clears it as well.
     */
    public boolean frozen = false;    // set once the K-line has been saved to the cache
    /**
     * hasCache reports a miss whenever this is set, and a miss in loadFromCache clears it again.
     */
    public boolean cacheDisabled = false; // true to ignore cache on next load
    /**
     * Set on every bar reply whose computed count is zero or less, and cleared on any positive
     * count, even when the reply's key then fails to match.
     */
    public boolean noData = false;    // true when the server returned no bars
    /**
     * updateIndexRange shifts its non-forward window and its bound check by this amount. An empty
     * TradeApp.klineRemoveValues leaves it at 0.
     */
    public int maxPeriodValue = 0;    // largest value in TradeApp.klineRemoveValues
    /**
     * Width of the window used by the non-forward branch of updateIndexRange. setVisibleCount sets
     * it with clamping, and loadFromCache sets it from the restored window.
     */
    public int visibleCount;          // number of display slots
    public int visibleLength;         // bars shown in the current viewport
    /**
     * Set by loadPeriodInfo. loadPeriodInfo reads its weekday, and applyRequest passes it to the
     * calculator.
     */
    private TradingDay period = null;     // trading schedule of the product
    /**
     * Holds a private copy of the market's trading hours. applyRequest reads its kind, and
     * loadFromCache reads its first and last session to decide whether more bars are requested.
     */
    public MarketInfo periodState;    // trading-hours definition for the product
    /**
     * Passed to KLineCalculator.calculate. The constructor and reset set it to false.
     */
    private boolean pendingReset;
    /**
     * Used as the end time of every follow-up bar request made by loadFromCache.
     */
    public int lastTime = 0;          // packed date/time derived from the trading schedule
    /**
     * Window snapshot kept by computeRange and put back when JMarketView.instance.restoreRange is
     * set. A saved end of 0 counts as no snapshot.
     */
    private int savedStartIndex;
    private int savedEndIndex;

    /**
     * The constructor replaces host.quote with a fresh record, so whatever quote the host held is
     * dropped. kLineRequest stays null until reset or loadFromCache runs, and both must run before
     * a bar or quote reply reaches onDataReceived.
     */
    public KLineController(QuoteHost host) {
        this.host = host;
        this.windowSize = 10;
        this.pendingReset = false;
        this.startIndex = 0;
        this.endIndex = -1;
        this.host.quote = new QuoteRecord();
        this.chartData = null;
        this.chartData = new ChartData();
        this.mode = 0;
    }

    // Cache the chart's value ranges from one of the value matrices.
    private void setPriceRange(double[] range) {
        // range[0] is the high and range[1] the low, as returned by findValueRange. Despite the
        // method name, these lines write the indicator bounds, not priceMax and priceMin. When no
        // value qualifies, the two sentinels come through, so the max is below the min.
        this.chartData.indicatorMax = range[0];
        this.chartData.indicatorMin = range[1];
        this.highValue = this.chartData.indicatorMax;
        this.lowValue = this.chartData.indicatorMin;
    }

    // Read `count` bars from the stream, growing the buffer as bars arrive. A bar cut short
    // throws, so the reply changes nothing.
    private static BarRecord[] readBars(DataInputStream is, int count) throws Exception {
        // count comes from the packet length computed in onDataReceived. The vector grows one bar
        // at a time, so the count is never used to pre-size a buffer.
        Vector list = new Vector();
        for (int i = 0; i < count; i++) {
            BarRecord bar = new BarRecord();
            // A false return from BarRecord.read ends the whole reply. The exception reaches the
            // catch block in onDataReceived, which sends status 87 and returns true.
            if (!bar.read(is)) {
                throw new IOException("bar " + i + " of " + count + " cut short");
            }
            list.addElement(bar);
        }
        // The returned array holds exactly as many records as were read, which is always count
        // when no exception is thrown.
        BarRecord[] result = new BarRecord[list.size()];
        list.copyInto(result);
        return result;
    }

    // Copy `count` bars from the bar records into the given offset of `dst`.
    private static void copyBars(Bar[] dst, BarRecord[] src, int count, int offset) {
        // dst needs at least offset + count slots. Empty slots get a new Bar, while occupied slots
        // are overwritten in place, so a Bar object shared with the old bar array takes the new
        // values.
        for (int i = 0; i < count; i++) {
            if (dst[offset + i] == null) {
                dst[offset + i] = new Bar();
            }
            dst[offset + i].index = src[i].index;
            dst[offset + i].open = src[i].open;
            dst[offset + i].high = src[i].high;
            dst[offset + i].low = src[i].low;
            dst[offset + i].close = src[i].close;
            // The incoming close also seeds lastPrice, because the record carries no separate last
            // price.
            dst[offset + i].lastPrice = src[i].close;
            dst[offset + i].volume = src[i].volume;
            dst[offset + i].amount = src[i].amount;
        }
    }

    // Recompute indicators after a quote update for the requested product.
    private boolean applyRequest(QuoteRecord quoteRecord) {
        // periodState must already be loaded by loadPeriodInfo. The calculator reads and may
        // change chartData, including barCount, from the live quote.
        int code = QuoteHost.unitType(this.periodState.kind);
        new KLineCalculator(this.chartData).calculate(this.barCount, quoteRecord, code,
                this.endIndex, this.windowSize, this.offset, this.pendingReset,
                TradeApp.klineValues, this.host.currentPeriod(), this.period);
        // The calculator's bar count becomes authoritative here, and windowSize follows it so
        // later reallocations use the new length.
        this.barCount = this.chartData.barCount;
        this.windowSize = this.chartData.barCount;
        // Example: barCount 101 after the calculator with limit 100 takes the forward branch of
        // updateIndexRange, giving endIndex 100 and startIndex 101 - 101 = 0.
        if (this.chartData.depthLevel == 1) {
            updateIndexRange(this.barCount, false);
        }
        // For sub-chart 440, selectSubChart itself calls computeRange, so it is skipped here to
        // avoid running it twice. Every other sub-chart gets its price range before the indicator
        // is recomputed.
        if (RunState.subChart != 440) {
            computeRange();
        }
        selectSubChart(RunState.subChart);
        // This is the same status pair that follows a cache load and a completed bar reply.
        UiDispatcher.showStatus(6);
        UiDispatcher.showStatus(89);
        return true;
    }

    // Load `count` bars from `src` (starting at `offset`) into the chart, compute
    // the value ranges, then recompute the price and volume matrices.
    private boolean loadBars(Bar[] src, int offset, int count) {
        // The new array has src.length slots, but only the first count are filled, so any slots
        // past count stay null.
        this.chartData.bars = null;
        this.chartData.bars = new Bar[src.length];
        for (int i = 0; i < count; i++) {
            this.chartData.bars[i] = null;
            this.chartData.bars[i] = new Bar();
            this.chartData.bars[i].copyFrom(src[i + offset]);
        }
        // Maxima start at 0 and minima at 2.147483647E9, so the first bar replaces both.
        this.chartData.priceMax = 0.0;
        this.chartData.priceMin = 2.147483647E9;
        this.chartData.indicatorMax = 0.0;
        this.chartData.indicatorMin = 2.147483647E9;
        this.chartData.barCount = count;
        this.highValue = this.chartData.indicatorMax;
        this.lowValue = this.chartData.indicatorMin;
        this.chartData.scaleG = 0.0;
        this.chartData.scaleF = 2.147483647E9;
        for (int i = 0; i < count; i++) {
            // The fixes run in order, and each later one reads a field an earlier one may have
            // patched. Example: the previous close is 10.0 and the bar has open, high, low and
            // close all at 0. Then open becomes 10.0, high takes the open (10.0), low takes the
            // high (10.0), and close takes the open (10.0). A zero open on the first bar stays 0.
            if (src[i].open <= 0.0) {
                if (i == 0) {
                    src[i].open = 0.0;
                } else {
                    // stitch a gap to the previous bar's closing price
                    src[i].open = src[i - 1].close;
                }
            }
            if (src[i].high <= 0.0) {
                src[i].high = src[i].open;
            }
            if (src[i].low <= 0.0) {
                src[i].low = src[i].high;
            }
            if (src[i].close <= 0.0) {
                src[i].close = src[i].open;
            }
            if (src[i].volume < 0.0) {
                src[i].volume = 0.0;
            }
            // Price bounds come from high and low, the indicator bounds from volume, and scaleG
            // and scaleF from amount. highValue and lowValue track the volume bounds.
            this.chartData.priceMax = Math.max(src[i].high, this.chartData.priceMax);
            this.chartData.priceMin = Math.min(src[i].low, this.chartData.priceMin);
            this.chartData.indicatorMax = Math.max(src[i].volume, this.chartData.indicatorMax);
            this.chartData.indicatorMin = Math.min(src[i].volume, this.chartData.indicatorMin);
            this.highValue = this.chartData.indicatorMax;
            this.lowValue = this.chartData.indicatorMin;
            this.chartData.scaleG = Math.max(src[i].amount, this.chartData.scaleG);
            this.chartData.scaleF = Math.min(src[i].amount, this.chartData.scaleF);
        }
        // The averages must be computed after bars and barCount are set on chartData, because the
        // calculator reads both from it.
        KLineCalculator calc = new KLineCalculator(this.chartData);
        calc.computePriceAverages(TradeApp.klineValues);
        calc.computeVolumeAverages(TradeApp.klineValues);
        // countM and weightL are zeroed for every load.
        this.chartData.countM = 0;
        this.chartData.weightL = 0.0;
        return true;
    }

    // Find max/min over indices [startIndex, endIndex] across the first `count`
    // rows of values[][]. Values equal to 2147483647 or 0.0 are skipped.
    private double[] findValueRange(double[][] values, int count) {
        // Initial sentinels. They are returned untouched for a null matrix, a null first row, an
        // empty or inverted window, or a window reaching past the length of row 0. Example:
        // startIndex 0 with endIndex -1 gives from 0 and to 0, so the sentinels come back.
        double[] range = { -1.879048193E9, 2.147483647E9 };
        if (values == null || values[0] == null) {
            return range;
        }
        int rows = values.length;
        int from = this.startIndex;
        int to = this.endIndex + 1;
        if (from >= to || from < 0 || to > values[0].length) {
            return range;
        }
        // count is the number of leading rows joined into the range, as chosen by each caller;
        // selectSubChart passes 3 for macd and 1 for cci.
        for (int row = 0; row < count && row <= rows; row++) {
            for (int col = from; col < to; col++) {
                // A skipped value leaves both bounds as they were. If every value in the window is
                // skipped, the sentinels are returned.
                if (values[row][col] != 2.147483647E9 && values[row][col] != 0.0) {
                    if (range[0] < values[row][col]) {
                        range[0] = values[row][col];
                    }
                    if (range[1] > values[row][col]) {
                        range[1] = values[row][col];
                    }
                }
            }
        }
        return range;
    }

    // Map a period index to the protocol's period code. Valid codes pass through,
    // unknown codes of 100 or more fall back to index 10, other indices give -1.
    static int toPeriodCode(int index) {
        // Example: 35077 is a listed code and comes back as is, 500 falls back to index 10 and
        // returns 35082, 5 returns 35077, 0 and 15 return -1. Each code equals 35072 plus its
        // index (1 to 12, and 20).
        if (index >= 100) {
            switch (index) {
            case 35073: case 35074: case 35075: case 35076:
            case 35077: case 35078: case 35079: case 35080:
            case 35081: case 35082: case 35083: case 35084:
            case 35092:
                return index;
            default:
                index = 10;
                break;
            }
        }

        switch (index) {
        case 0: return -1;
        case 1: return 35073;
        case 2: return 35074;
        case 3: return 35075;
        case 4: return 35076;
        case 5: return 35077;
        case 6: return 35078;
        case 7: return 35079;
        case 8: return 35080;
        case 9: return 35081;
        case 10: return 35082;
        case 11: return 35083;
        case 12: return 35084;
        case 20: return 35092;
        default:
            return -1;
        }
    }

    // Return true when both the quote and K-line cache entries exist and caching
    // has not been disabled.
    private boolean hasCache(QuoteRecord request, int periodKey) {
        // Any exception from either lookup is printed and treated as a miss.
        boolean result = false;
        try {
            QuoteRecord qRecord = MarketDataManager.INSTANCE.getQuote(request.instrument.key);
            // The K-line key is periodKey OR-ed into 35072. For example, periodKey 5 gives 35077,
            // the same code toPeriodCode(5) returns.
            KLineData kLineData = MarketDataManager.INSTANCE.getKLine(
                    request.instrument.key, 35072 | periodKey);
            // cacheDisabled is tested only after both lookups, so a set flag still triggers the
            // lookups but always reports a miss.
            if (qRecord != null && kLineData != null && !this.cacheDisabled) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // Request quotes for the K-line product (and the linked product when
    // there is one).
    private void requestBlocks() {
        // Both branches pass 1 as the second argument to requestQuotes. Only the key array
        // differs: with a subscription, its key follows the K-line instrument's key.
        if (this.host.subscription.isEnabled()) {
            InstrumentKey[] keys = new InstrumentKey[2];
            keys[0] = new InstrumentKey();
            keys[0].copyFrom(this.kLineRequest.instrument.key);
            keys[1] = new InstrumentKey();
            keys[1].copyFrom(this.host.subscription.getKey());
            this.host.requestQuotes(keys, 1);
        } else {
            InstrumentKey[] keys = new InstrumentKey[1];
            keys[0] = new InstrumentKey();
            keys[0].copyFrom(this.kLineRequest.instrument.key);
            this.host.requestQuotes(keys, 1);
        }
    }

    // Reset all K-line state to defaults.
    public final void reset() {
        // The new request copies host.quote, so host.quote must already name the product to chart
        // before reset is called.
        this.host.viewType = 35072;
        this.pendingReset = false;
        this.startIndex = 0;
        this.endIndex = -1;
        this.chartData = null;
        this.chartData = new ChartData();
        this.kLineRequest = null;
        this.kLineRequest = new QuoteRecord();
        this.kLineRequest.copyFrom(this.host.quote);
        // A negative market filter makes loadPeriodInfo always load the schedule.
        loadPeriodInfo(this.kLineRequest, (short) -1);
        this.barCount = 0;
        this.startIndex = 0;
        this.endIndex = -1;
        this.chartData = null;
        this.chartData = new ChartData();
        if (this.chartData != null) {
            this.chartData.barCount = 0;
            this.chartData.weightJ = 0.0;
        }
        this.maxPeriodValue = 0;
        // maxPeriodValue is the largest entry and stays 0 when the array is empty or all entries
        // are 0 or less.
        for (int i = 0; i < TradeApp.klineRemoveValues.length; i++) {
            if (TradeApp.klineRemoveValues[i] > this.maxPeriodValue) {
                this.maxPeriodValue = TradeApp.klineRemoveValues[i];
            }
        }
    }

    // Select the sub-chart (440..460), compute its indicator and its value range.
    public final void selectSubChart(int subChart) {
        // The choice is stored globally, so later bar replies, quote updates and zooms recompute
        // the same sub-chart. A code outside 440 to 460 is stored but computes nothing.
        RunState.subChart = subChart;
        KLineCalculator calc = new KLineCalculator(this.chartData);
        switch (subChart) {
        // For 440, computeRange runs first and sets the price and volume bounds, then the volume
        // indicator is computed. Every other case computes its matrix and then narrows the
        // indicator bounds to it over the current window.
        case 440:
            computeRange();
            calc.computeVol();
            break;
        case 441: calc.computeMacd(); setPriceRange(findValueRange(this.chartData.macd, 3)); break;
        case 442: calc.computeKdj(); setPriceRange(findValueRange(this.chartData.kdj, 3)); break;
        case 443: calc.computeWr(); setPriceRange(findValueRange(this.chartData.wr, 2)); break;
        case 444: calc.computeObv(); setPriceRange(findValueRange(this.chartData.obv, 2)); break;
        case 445: calc.computeRoc(); setPriceRange(findValueRange(this.chartData.roc, 2)); break;
        case 446: calc.computeRsi(); setPriceRange(findValueRange(this.chartData.rsi, 3)); break;
        case 447: calc.computeBias(); setPriceRange(findValueRange(this.chartData.bias, 3)); break;
        case 448: calc.computePsy(); setPriceRange(findValueRange(this.chartData.psy, 2)); break;
        case 449: calc.computeCci(); setPriceRange(findValueRange(this.chartData.cci, 1)); break;
        case 450: calc.computeCr(); setPriceRange(findValueRange(this.chartData.cr, 5)); break;
        case 451: calc.computeDmi(); setPriceRange(findValueRange(this.chartData.dmi, 4)); break;
        case 452: calc.computeVr(); setPriceRange(findValueRange(this.chartData.vr, 2)); break;
        case 453: calc.computeAsi(); setPriceRange(findValueRange(this.chartData.asi, 2)); break;
        case 454: calc.computeEmv(); setPriceRange(findValueRange(this.chartData.emv, 2)); break;
        case 455: calc.computeTrix(); setPriceRange(findValueRange(this.chartData.trix, 2)); break;
        case 456: calc.computeDma(); setPriceRange(findValueRange(this.chartData.dma, 2)); break;
        case 457: calc.computeBoll(); setPriceRange(findValueRange(this.chartData.boll, 3)); break;
        case 458: calc.computeBrar(); setPriceRange(findValueRange(this.chartData.brar, 2)); break;
        case 459: calc.computeMtm(); setPriceRange(findValueRange(this.chartData.mtm, 2)); break;
        case 460: calc.computeSar(); setPriceRange(findValueRange(this.chartData.sar, 2)); break;
        }
    }

    // Recompute startIndex and endIndex for the current viewport.
    public final void updateIndexRange(int start, boolean backward) {
        // The window is frozen after saveToCache for a K-line view, and setVisibleCount unfreezes
        // it.
        if (this.frozen) {
            // do not change the range when the K-line is frozen
        } else {
            // Forward branch: the window ends at the last bar and spans start bars. Example:
            // barCount 120 with start 50 gives endIndex 119 and startIndex 70.
            if (this.barCount > this.limit && !backward) {
                this.endIndex = this.barCount - 1;
                this.startIndex = this.barCount - start;
            } else {
                // Example: maxPeriodValue 0, start 129 and visibleCount 60 give endIndex 128 and
                // startIndex 69, the newest 60 bars.
                this.endIndex = this.maxPeriodValue + start - 1;
                this.startIndex = this.maxPeriodValue + start - this.visibleCount;
            }
            if (this.startIndex < 0) {
                this.startIndex = 0;
            }
            // AppConfig.checkBounds turns on extra clamping against limit.
            if (AppConfig.checkBounds) {
                if (this.endIndex < 0) {
                    this.endIndex = -1;
                }
                // Once the end reaches limit + maxPeriodValue, the window is pinned to the end.
                // Example: limit 100, barCount 100, maxPeriodValue 5 and start 101 give an end of
                // 105 in the else branch. That is clamped to 104, and startIndex becomes 104 - 99
                // = 5.
                if (this.endIndex >= this.limit + this.maxPeriodValue) {
                    this.endIndex = this.barCount + this.maxPeriodValue - 1;
                    this.startIndex = this.endIndex - (this.limit - 1);
                    if (this.startIndex < 0) {
                        this.startIndex = 0;
                    }
                }
            }
        }
    }

    // Load the trading-hours schedule for this product when `period_` is negative
    // or matches the product's type.
    public final void loadPeriodInfo(QuoteRecord quoteRecord, short period_) {
        // A null record leaves every field unchanged.
        if (quoteRecord != null) {
            MarketInfo periodGroup = MarketTable.getInstance().findEntry(quoteRecord.instrument.key.market);
            MarketInfo periodCopy = new MarketInfo();
            // copyFromTradeTimes below is applied to periodCopy, never to periodGroup.
            periodCopy.copyFrom(periodGroup);
            // reset passes -1, so it always loads. Otherwise only a filter equal to the market of
            // the record's instrument passes.
            if (period_ < 0 || period_ == periodCopy.market) {
                short session = quoteRecord.session;
                int sessionIdx = quoteRecord.marketType;
                this.period = ScheduleCalc.findSchedule(ServerClock.time, periodCopy, session);
                // For session 1, the symbol table's trade times for the schedule's weekday replace
                // the market's, and the schedule is looked up again. Without a table, the first
                // schedule stays.
                if (session == 1) {
                    int idx = this.period.weekday;
                    SymbolTable table = this.host.findSymbolTable(sessionIdx);
                    if (table != null) {
                        periodCopy.copyFromTradeTimes(table.findItem(idx));
                        this.period = ScheduleCalc.findSchedule(ServerClock.time, periodCopy, session);
                    }
                }
                // The schedule's close time is packed into a DOS date-time, which loadFromCache
                // then uses as the end of follow-up requests.
                DosDateTime time = new DosDateTime();
                ScheduleCalc.fromTimestamp(this.period.closeTime, time);
                this.lastTime = time.toDosDateTime();
                // periodState is replaced only when the filter passes; otherwise the earlier state
                // stays in place.
                this.periodState = null;
                this.periodState = new MarketInfo();
                this.periodState.copyFrom(periodCopy);
            }
        }
    }

    // Load K-line data from the local cache when available and, while the session
    // is open, request the bars that follow the cached ones. Returns true if cached
    // K-line data was successfully loaded.
    public final synchronized boolean loadFromCache(QuoteRecord request, int periodKey) {
        boolean isCacheData = false;
        if (!hasCache(request, periodKey)) {
            // no usable cache entry
            this.cacheDisabled = false;
            this.frozen = false;
            Log.e("JQuoteDataKLine", "没有K线缓存数据。");
        } else {
            // The same two entries hasCache just found are fetched again here.
            QuoteRecord qRecord = MarketDataManager.INSTANCE.getQuote(request.instrument.key);
            KLineData kLineData = MarketDataManager.INSTANCE.getKLine(
                    request.instrument.key, 35072 | periodKey);
            Log.e("JQuoteDataKLine", "使用K线缓存数据。");
            // reset rebuilds kLineRequest and periodState, which the restore below reads. It also
            // replaces chartData, which the restore then discards for the cached one.
            reset();
            UiDispatcher.showStatus(66);
            // Here getStartIndex supplies the bar count, getEndIndex the first visible index and
            // getTag the last visible index.
            ChartData cache = kLineData.getBar();
            int cacheCount = kLineData.getStartIndex();
            // A cache entry without bars only refreshes host.quote. The method then returns false,
            // after status 96.
            if (qRecord == null || cache == null || cacheCount <= 0) {
                if (qRecord != null) {
                    this.host.quote.copyFrom(qRecord);
                }
            } else {
                // restore cached K-line data into the active slots
                isCacheData = true;
                this.kLineRequest = null;
                this.host.quote = null;
                this.chartData = null;
                // The caller's request object itself becomes kLineRequest, so later matching uses
                // its instrument key.
                this.kLineRequest = request;
                if (this.host.quote == null) {
                    this.host.quote = new QuoteRecord();
                }
                this.host.quote.copyFrom(qRecord);
                this.chartData = cache;
                this.highValue = kLineData.getLastPrice();
                this.lowValue = kLineData.getLastAmount();
                this.barCount = cacheCount;
                this.startIndex = kLineData.getEndIndex();
                this.endIndex = kLineData.getTag();
                // The window width is derived from the restored ends. Example: startIndex 40 and
                // endIndex 99 give 60.
                this.visibleCount = this.endIndex - this.startIndex + 1;
                this.host.viewType = this.chartData.viewType;
                MarketInfo gTradeTime = this.periodState;
                // sessionCount must be at least 1, since the last session is read at sessionCount
                // - 1. Both bounds are compared below as minutes of the day.
                byte sb = gTradeTime.sessionCount;
                short endTime = gTradeTime.sessions[sb - 1].endMinute;
                short beginTime = gTradeTime.sessions[0].startMinute;
                DosDateTime dtNow = new DosDateTime();
                // The time of the last cached bar is decoded from its index field, which holds a
                // DOS time.
                dtNow.setFromDosTime(this.chartData.bars[this.barCount - 1].index);
                // `barMinutes` shortens the session end by the length of one bar.
                int barMinutes = 0;
                boolean bPass30Min = false;
                switch (this.chartData.viewType) {
                // Example: a session from 540 to 900 minutes and a last bar at 14:40 (880). With
                // 5-minute bars 880 < 895, so more bars are requested. With the 45-minute value
                // 880 < 855 fails, so nothing is requested.
                case 35073: barMinutes = 1; break;
                case 35074: barMinutes = 5; break;
                case 35075:
                case 35079:
                case 35080:
                case 35081:
                    barMinutes = 45;
                    break;
                case 35076: barMinutes = 3; break;
                case 35077: case 35078: barMinutes = 15; break;
                case 35082: case 35083: case 35084:
                case 35092:
                    // These view types always request more bars, whatever the time.
                    bPass30Min = true;
                    barMinutes = 0;
                    break;
                }
                // only request more data while still inside trading hours
                if ((dtNow.hour * 60 + dtNow.minute >= beginTime
                        && dtNow.hour * 60 + dtNow.minute < endTime - barMinutes)
                        || bPass30Min) {
                    // Quote updates are refused until the requested bars arrive, because
                    // onDataReceived drops type 250 packets while this is false.
                    this.dataReady = false;
                    // Keys 7 and 8 request unit 1 with counts 120 and 240, key 9 requests unit 1
                    // with the host's current period, and key 12 requests unit 0. The type 156
                    // branch of onDataReceived maps unit and count back to the same keys. Every
                    // request starts at the last cached bar's time and ends at lastTime.
                    if (periodKey == 7) {
                        this.host.requestCustomKLine(1, 120, 0,
                                this.chartData.bars[this.barCount - 1].index, this.lastTime, 1);
                    } else if (periodKey == 8) {
                        this.host.requestCustomKLine(1, 240, 0,
                                this.chartData.bars[this.barCount - 1].index, this.lastTime, 1);
                    } else if (periodKey == 9) {
                        this.host.requestCustomKLine(1, this.host.currentPeriod(), 0,
                                this.chartData.bars[this.barCount - 1].index, this.lastTime, 1);
                    } else if (periodKey == 12) {
                        this.host.requestCustomKLine(0, this.host.currentPeriod(), 0,
                                this.chartData.bars[this.barCount - 1].index, this.lastTime, 1);
                    } else {
                        this.host.requestKLine(periodKey, 0,
                                this.chartData.bars[this.barCount - 1].index, this.lastTime, 1);
                    }
                }
                UiDispatcher.showStatus(6);
                UiDispatcher.showStatus(89);
            }
            UiDispatcher.showStatus(96);
            // Ranges are rebuilt for the restored window in the same order as applyRequest.
            if (isCacheData) {
                if (RunState.subChart != 440) {
                    computeRange();
                }
                selectSubChart(RunState.subChart);
            }
        }
        return isCacheData;
    }

    // Process a reply packet: 150 and 156 carry K-line bars, 250 quote updates and
    // 153 quote records. Returns false only for a quote update that arrives before
    // any K-line data.
    public final boolean onDataReceived(DataInputStream stream, PacketHeader header) {
        // The finally block closes the stream on every path, including the early false return, so
        // the caller must not read it afterwards. All parsing runs under the same monitor as the
        // synchronized methods.
        DataInputStream is = stream;
        try {
            synchronized (this) {
                if (header.body.type == 150) {
                    // K-line data
                    Log.e("K线数据返回", "K线数据返回");
                    KLineHead baseRecord = new KLineHead();
                    baseRecord.read(is);
                    // subtract the 15-byte header and the record overhead
                    int bars = (header.dataLength - (15 + baseRecord.getSize())) / 28;
                    boolean bRet = false;
                    // An empty reply still counts as handled, so dataReady is set and quotes are
                    // requested.
                    if (bars <= 0) {
                        this.noData = true;
                        bRet = true;
                    } else {
                        this.noData = false;
                        // A reply for another instrument leaves bRet false: nothing is merged, and
                        // only status 87 is sent.
                        if (baseRecord.key.matches(this.kLineRequest.instrument.key)) {
                            int mode = header.body.mode;
                            int beforeCount = this.barCount;
                            BarRecord[] geoBuff = readBars(is, bars);
                            this.chartData.viewType = toPeriodCode(baseRecord.period);
                            this.host.viewType = this.chartData.viewType;
                            // Example: 100 bars held plus a reply of 30 gives 129.
                            if (this.barCount > 0) {
                                // bars beyond the first request overlap in time by one bar
                                this.barCount = this.barCount + (bars - 1);
                            } else {
                                this.barCount += bars;
                            }
                            this.limit = this.barCount;
                            Bar[] newNodes = new Bar[this.barCount];
                            for (int i = 0; i < this.barCount; i++) {
                                newNodes[i] = new Bar();
                            }
                            this.windowSize = this.barCount;
                            // On the first reply, the average arrays are allocated at the new
                            // length and the bars fill from index 0.
                            if (this.chartData.priceAverages[0] == null) {
                                this.chartData.priceAverages[0] = new double[this.windowSize];
                                this.chartData.priceAverages[1] = new double[this.windowSize];
                                this.chartData.priceAverages[2] = new double[this.windowSize];
                                this.chartData.priceAverages[3] = new double[this.windowSize];
                                this.chartData.priceAverages[4] = new double[this.windowSize];
                                this.chartData.volumeAverages[0] = new double[this.windowSize];
                                this.chartData.volumeAverages[1] = new double[this.windowSize];
                                beforeCount = 0;
                            } else if (beforeCount > 0) {
                                int oldLen;
                                double[] oldO, oldH, oldL, oldC, oldV, oldA, oldE;
                                // Prepend: the old bars start at slot bars - 1. Example: 100 old
                                // and 30 new give 129 slots, with the old bars at 28..127 and the
                                // new ones at 0..29. Slot 29, the old first bar's object, takes
                                // the last new bar's values. The average arrays shift the same
                                // way, and loadBars recomputes them afterwards.
                                if (mode != 1) {
                                    oldLen = this.chartData.bars.length;
                                    oldO = this.chartData.priceAverages[0];
                                    oldH = this.chartData.priceAverages[1];
                                    oldL = this.chartData.priceAverages[2];
                                    oldC = this.chartData.priceAverages[3];
                                    oldV = this.chartData.priceAverages[4];
                                    oldA = this.chartData.volumeAverages[0];
                                    oldE = this.chartData.volumeAverages[1];
                                    newNodes = new Bar[this.windowSize];
                                    System.arraycopy(this.chartData.bars, 0, newNodes, bars - 1, oldLen);
                                    this.chartData.priceAverages[0] = null;
                                    this.chartData.priceAverages[0] = new double[this.windowSize];
                                    System.arraycopy(oldO, 0, this.chartData.priceAverages[0], bars - 1, oldLen);
                                    this.chartData.priceAverages[1] = null;
                                    this.chartData.priceAverages[1] = new double[this.windowSize];
                                    System.arraycopy(oldH, 0, this.chartData.priceAverages[1], bars - 1, oldLen);
                                    this.chartData.priceAverages[2] = null;
                                    this.chartData.priceAverages[2] = new double[this.windowSize];
                                    System.arraycopy(oldL, 0, this.chartData.priceAverages[2], bars - 1, oldLen);
                                    this.chartData.priceAverages[3] = null;
                                    this.chartData.priceAverages[3] = new double[this.windowSize];
                                    System.arraycopy(oldC, 0, this.chartData.priceAverages[3], bars - 1, oldLen);
                                    this.chartData.priceAverages[4] = null;
                                    this.chartData.priceAverages[4] = new double[this.windowSize];
                                    System.arraycopy(oldV, 0, this.chartData.priceAverages[4], bars - 1, oldLen);
                                    this.chartData.volumeAverages[0] = null;
                                    this.chartData.volumeAverages[0] = new double[this.windowSize];
                                    System.arraycopy(oldA, 0, this.chartData.volumeAverages[0], bars - 1, oldLen);
                                    this.chartData.volumeAverages[1] = null;
                                    this.chartData.volumeAverages[1] = new double[this.windowSize];
                                    System.arraycopy(oldE, 0, this.chartData.volumeAverages[1], bars - 1, oldLen);
                                    // the new bars go in front of the old ones
                                    beforeCount = 0;
                                } else {
                                    // Append: every old bar except the last keeps its slot.
                                    // Example: 100 old and 30 new give 129 slots, with the old
                                    // bars at 0..98 and the new ones at 99..128, so the first new
                                    // bar replaces the old last bar. A reply with one bar keeps
                                    // the count unchanged and overwrites the last bar.
                                    oldLen = this.chartData.bars.length;
                                    oldO = this.chartData.priceAverages[0];
                                    oldH = this.chartData.priceAverages[1];
                                    oldL = this.chartData.priceAverages[2];
                                    oldC = this.chartData.priceAverages[3];
                                    oldV = this.chartData.priceAverages[4];
                                    oldA = this.chartData.volumeAverages[0];
                                    oldE = this.chartData.volumeAverages[1];
                                    newNodes = new Bar[this.windowSize];
                                    System.arraycopy(this.chartData.bars, 0, newNodes, 0, oldLen - 1);
                                    this.chartData.priceAverages[0] = null;
                                    this.chartData.priceAverages[0] = new double[this.windowSize];
                                    System.arraycopy(oldO, 0, this.chartData.priceAverages[0], 0, oldLen - 1);
                                    this.chartData.priceAverages[1] = null;
                                    this.chartData.priceAverages[1] = new double[this.windowSize];
                                    System.arraycopy(oldH, 0, this.chartData.priceAverages[1], 0, oldLen - 1);
                                    this.chartData.priceAverages[2] = null;
                                    this.chartData.priceAverages[2] = new double[this.windowSize];
                                    System.arraycopy(oldL, 0, this.chartData.priceAverages[2], 0, oldLen - 1);
                                    this.chartData.priceAverages[3] = null;
                                    this.chartData.priceAverages[3] = new double[this.windowSize];
                                    System.arraycopy(oldC, 0, this.chartData.priceAverages[3], 0, oldLen - 1);
                                    this.chartData.priceAverages[4] = null;
                                    this.chartData.priceAverages[4] = new double[this.windowSize];
                                    System.arraycopy(oldV, 0, this.chartData.priceAverages[4], 0, oldLen - 1);
                                    this.chartData.volumeAverages[0] = null;
                                    this.chartData.volumeAverages[0] = new double[this.windowSize];
                                    System.arraycopy(oldA, 0, this.chartData.volumeAverages[0], 0, oldLen - 1);
                                    this.chartData.volumeAverages[1] = null;
                                    this.chartData.volumeAverages[1] = new double[this.windowSize];
                                    System.arraycopy(oldE, 0, this.chartData.volumeAverages[1], 0, oldLen - 1);
                                    beforeCount = oldLen - 1;
                                }
                            } else {
                                // The averages exist but no bars were counted, so the new bars
                                // fill from index 0.
                                beforeCount = 0;
                            }
                            Log.e("k线数据整合处理", "k线数据整合处理");
                            copyBars(newNodes, geoBuff, bars, beforeCount);
                            if (this.barCount > 0) {
                                // weightJ and weightI take the close and volume in the last slot,
                                // which the new bars fill in append mode.
                                this.chartData.weightJ = newNodes[newNodes.length - 1].close;
                                this.chartData.weightI = newNodes[newNodes.length - 1].volume;
                                this.chartData.weightK = 0.0;
                            }
                            // Both callers have just set windowSize to barCount, so srcLen stays 0
                            // and vis equals barCount.
                            int srcLen = 0;
                            int vis = this.barCount;
                            if (vis > this.windowSize) {
                                srcLen = vis - this.windowSize;
                                vis = this.windowSize;
                            }
                            // loadBars copies the merged bars into a fresh chartData.bars array
                            // and recomputes the price and volume averages.
                            loadBars(newNodes, srcLen, this.barCount);
                            this.highValue = this.chartData.indicatorMax;
                            // Since limit now equals barCount, both calls take the non-forward
                            // branch of updateIndexRange, so the window ends at the newest bar. An
                            // append with a single bar leaves the window where it was.
                            if (mode != 1) {
                                updateIndexRange(vis, false);
                            } else if (bars > 1) {
                                updateIndexRange(this.barCount, true);
                            }
                            // The indicator is rebuilt for the merged bars first. computeRange
                            // then recomputes the price bounds, and its call to
                            // computeCurrentRange re-derives the indicator bounds for the new
                            // window.
                            selectSubChart(RunState.subChart);
                            if (RunState.subChart != 440) {
                                computeRange();
                            }
                            UiDispatcher.showStatus(87);
                            bRet = true;
                        }
                    }
                    // After bars arrive, quotes for the instrument (and for the subscription, when
                    // enabled) are requested.
                    if (bRet) {
                        this.dataReady = true;
                        UiDispatcher.showStatus(6);
                        UiDispatcher.showStatus(89);
                        requestBlocks();
                    }
                    // Status 87 is sent for every bar reply, matched or not.
                    UiDispatcher.showStatus(87);
                } else if (header.body.type == 156) {
                    // K-line reply with its own period description
                    CustomKLineHead record = new CustomKLineHead();
                    record.read(is);
                    // subtract the 15-byte header and the embedded K-line record overhead
                    int bars = (header.dataLength - (15 + (LevelConfig.codeLength + 2 + 9))) / 28;
                    boolean bRet = false;
                    if (bars <= 0) {
                        this.noData = true;
                        bRet = true;
                    } else {
                        this.noData = false;
                        if (record.key.matches(this.kLineRequest.instrument.key)) {
                            int mode = header.body.mode;
                            int beforeCount = this.barCount;
                            BarRecord[] geoBuff = readBars(is, bars);
                            // Unit 1 with count 120 maps to 7 (35079), with count 240 to 8
                            // (35080), and with any other count to 9 (35081); any other unit maps
                            // to 12 (35084).
                            int oldKindValue = record.unit == 1 ? (record.count == 120 ? 7 : (record.count == 240 ? 8 : 9)) : 12;
                            this.chartData.viewType = toPeriodCode(oldKindValue);
                            this.host.viewType = this.chartData.viewType;
                            if (this.barCount > 0) {
                                this.barCount = this.barCount + (bars - 1);
                            } else {
                                this.barCount += bars;
                            }
                            this.limit = this.barCount;
                            Bar[] newNodes = new Bar[this.barCount];
                            for (int i = 0; i < this.barCount; i++) {
                                newNodes[i] = new Bar();
                            }
                            this.windowSize = this.barCount;
                            if (this.chartData.priceAverages[0] == null) {
                                this.chartData.priceAverages[0] = new double[this.windowSize];
                                this.chartData.priceAverages[1] = new double[this.windowSize];
                                this.chartData.priceAverages[2] = new double[this.windowSize];
                                this.chartData.priceAverages[3] = new double[this.windowSize];
                                this.chartData.priceAverages[4] = new double[this.windowSize];
                                this.chartData.volumeAverages[0] = new double[this.windowSize];
                                this.chartData.volumeAverages[1] = new double[this.windowSize];
                                beforeCount = 0;
                            } else if (beforeCount > 0) {
                                int oldLen;
                                double[] oldO, oldH, oldL, oldC, oldV, oldA, oldE;
                                if (mode != 1) {
                                    oldLen = this.chartData.bars.length;
                                    oldO = this.chartData.priceAverages[0];
                                    oldH = this.chartData.priceAverages[1];
                                    oldL = this.chartData.priceAverages[2];
                                    oldC = this.chartData.priceAverages[3];
                                    oldV = this.chartData.priceAverages[4];
                                    oldA = this.chartData.volumeAverages[0];
                                    oldE = this.chartData.volumeAverages[1];
                                    newNodes = new Bar[this.windowSize];
                                    System.arraycopy(this.chartData.bars, 0, newNodes, bars - 1, oldLen);
                                    this.chartData.priceAverages[0] = null;
                                    this.chartData.priceAverages[0] = new double[this.windowSize];
                                    System.arraycopy(oldO, 0, this.chartData.priceAverages[0], bars - 1, oldLen);
                                    this.chartData.priceAverages[1] = null;
                                    this.chartData.priceAverages[1] = new double[this.windowSize];
                                    System.arraycopy(oldH, 0, this.chartData.priceAverages[1], bars - 1, oldLen);
                                    this.chartData.priceAverages[2] = null;
                                    this.chartData.priceAverages[2] = new double[this.windowSize];
                                    System.arraycopy(oldL, 0, this.chartData.priceAverages[2], bars - 1, oldLen);
                                    this.chartData.priceAverages[3] = null;
                                    this.chartData.priceAverages[3] = new double[this.windowSize];
                                    System.arraycopy(oldC, 0, this.chartData.priceAverages[3], bars - 1, oldLen);
                                    this.chartData.priceAverages[4] = null;
                                    this.chartData.priceAverages[4] = new double[this.windowSize];
                                    System.arraycopy(oldV, 0, this.chartData.priceAverages[4], bars - 1, oldLen);
                                    this.chartData.volumeAverages[0] = null;
                                    this.chartData.volumeAverages[0] = new double[this.windowSize];
                                    System.arraycopy(oldA, 0, this.chartData.volumeAverages[0], bars - 1, oldLen);
                                    this.chartData.volumeAverages[1] = null;
                                    this.chartData.volumeAverages[1] = new double[this.windowSize];
                                    System.arraycopy(oldE, 0, this.chartData.volumeAverages[1], bars - 1, oldLen);
                                    // the new bars go in front of the old ones
                                    beforeCount = 0;
                                } else {
                                    oldLen = this.chartData.bars.length;
                                    oldO = this.chartData.priceAverages[0];
                                    oldH = this.chartData.priceAverages[1];
                                    oldL = this.chartData.priceAverages[2];
                                    oldC = this.chartData.priceAverages[3];
                                    oldV = this.chartData.priceAverages[4];
                                    oldA = this.chartData.volumeAverages[0];
                                    oldE = this.chartData.volumeAverages[1];
                                    newNodes = new Bar[this.windowSize];
                                    System.arraycopy(this.chartData.bars, 0, newNodes, 0, oldLen - 1);
                                    this.chartData.priceAverages[0] = null;
                                    this.chartData.priceAverages[0] = new double[this.windowSize];
                                    System.arraycopy(oldO, 0, this.chartData.priceAverages[0], 0, oldLen - 1);
                                    this.chartData.priceAverages[1] = null;
                                    this.chartData.priceAverages[1] = new double[this.windowSize];
                                    System.arraycopy(oldH, 0, this.chartData.priceAverages[1], 0, oldLen - 1);
                                    this.chartData.priceAverages[2] = null;
                                    this.chartData.priceAverages[2] = new double[this.windowSize];
                                    System.arraycopy(oldL, 0, this.chartData.priceAverages[2], 0, oldLen - 1);
                                    this.chartData.priceAverages[3] = null;
                                    this.chartData.priceAverages[3] = new double[this.windowSize];
                                    System.arraycopy(oldC, 0, this.chartData.priceAverages[3], 0, oldLen - 1);
                                    this.chartData.priceAverages[4] = null;
                                    this.chartData.priceAverages[4] = new double[this.windowSize];
                                    System.arraycopy(oldV, 0, this.chartData.priceAverages[4], 0, oldLen - 1);
                                    this.chartData.volumeAverages[0] = null;
                                    this.chartData.volumeAverages[0] = new double[this.windowSize];
                                    System.arraycopy(oldA, 0, this.chartData.volumeAverages[0], 0, oldLen - 1);
                                    this.chartData.volumeAverages[1] = null;
                                    this.chartData.volumeAverages[1] = new double[this.windowSize];
                                    System.arraycopy(oldE, 0, this.chartData.volumeAverages[1], 0, oldLen - 1);
                                    beforeCount = oldLen - 1;
                                }
                            } else {
                                beforeCount = 0;
                            }
                            copyBars(newNodes, geoBuff, bars, beforeCount);
                            if (this.barCount > 0) {
                                this.chartData.weightJ = newNodes[newNodes.length - 1].close;
                                this.chartData.weightI = newNodes[newNodes.length - 1].volume;
                                this.chartData.weightK = 0.0;
                            }
                            int srcLen = 0;
                            int vis = this.barCount;
                            if (vis > this.windowSize) {
                                srcLen = vis - this.windowSize;
                                vis = this.windowSize;
                            }
                            loadBars(newNodes, srcLen, this.barCount);
                            this.highValue = this.chartData.indicatorMax;
                            if (mode != 1) {
                                updateIndexRange(vis, false);
                            } else if (bars > 1) {
                                updateIndexRange(this.barCount, true);
                            }
                            selectSubChart(RunState.subChart);
                            if (RunState.subChart != 440) {
                                computeRange();
                            }
                            UiDispatcher.showStatus(87);
                            bRet = true;
                        }
                    }
                    if (bRet) {
                        this.dataReady = true;
                        UiDispatcher.showStatus(6);
                        UiDispatcher.showStatus(89);
                        requestBlocks();
                    }
                    UiDispatcher.showStatus(87);
                    // Only this branch clears kLinePending, and an exception earlier in the branch
                    // skips it.
                    JMarketView.instance.kLinePending = false;
                } else if (header.body.type == 250) {
                    // quote update
                    boolean z;
                    // The early return still passes through finally, so the stream is closed
                    // unread.
                    if (!this.dataReady) {
                        return false;
                    }
                    z = true;
                    UiDispatcher.showStatus(87);
                    // base size is the 15-byte header
                    int bodySize = header.dataLength - 15;
                    if (bodySize == 0) {
                        z = false;
                    }
                    if (!z) {
                        // no payload to parse
                    } else if (LevelConfig.level <= 2) {
                        QuoteDelta quoteUpdate = new QuoteDelta();
                        boolean isEnd = false;
                        while (!isEnd) {
                            quoteUpdate.read(is);
                            bodySize -= quoteUpdate.length;
                            if (bodySize == 0) {
                                isEnd = true;
                            }
                            if (quoteUpdate.key.matches(this.kLineRequest.instrument.key)) {
                                this.host.quote.applyDelta(quoteUpdate);
                                // Each matching record re-runs the calculator, so a packet with
                                // several updates recomputes the indicators once per record.
                                applyRequest(this.host.quote);
                            }
                            // One record can update both the charted instrument and the
                            // subscription when their keys match.
                            if (this.host.subscription.isEnabled()) {
                                InstrumentKey currentKey = this.host.subscription.getKey();
                                if (quoteUpdate.key.matches(currentKey)) {
                                    this.host.subscription.applyUpdate(quoteUpdate);
                                }
                            }
                        }
                    } else {
                        QuoteSnapshot quoteUpdate = new QuoteSnapshot();
                        boolean isEnd = false;
                        while (!isEnd) {
                            quoteUpdate.readFrom(is);
                            bodySize -= quoteUpdate.length;
                            if (bodySize <= 0) {
                                isEnd = true;
                            }
                            if (quoteUpdate.instrument.key.matches(this.kLineRequest.instrument.key)) {
                                this.host.quote.applyQuoteDiff(quoteUpdate);
                                applyRequest(this.host.quote);
                            }
                            if (this.host.subscription.isEnabled()) {
                                InstrumentKey currentKey = this.host.subscription.getKey();
                                if (quoteUpdate.instrument.key.matches(currentKey)) {
                                    this.host.subscription.applyUpdate(quoteUpdate);
                                }
                            }
                        }
                    }
                    UiDispatcher.showStatus(89);
                } else if (header.body.type == 153) {
                    // quote records
                    this.dataReady = true;
                    Vector indexArray = new Vector();
                    boolean isEnd = false;
                    if (LevelConfig.level <= 2) {
                        PairPacket record = new PairPacket();
                        record.read(is);
                        // Another 2 bytes are subtracted after the PairPacket header is read. Each
                        // record's size is then subtracted until exactly 0 remains.
                        int bodyB = header.dataLength - 15 - 2;
                        while (!isEnd) {
                            KeyedQuote idx = new KeyedQuote();
                            // Records are parsed in the layout chosen by kindB against the
                            // request's instrument. A record with a negative size is still
                            // subtracted but not kept.
                            idx.readRecord(is, record.kindB, this.kLineRequest.instrument);
                            bodyB -= idx.head.size;
                            if (idx.head.size >= 0) {
                                indexArray.addElement(idx);
                            }
                            if (bodyB == 0) {
                                isEnd = true;
                            }
                        }
                        int count = indexArray.size();
                        KeyedQuote[] records = new KeyedQuote[count];
                        // The kept records are applied to host.quote in arrival order.
                        for (int i = 0; i < count; i++) {
                            records[i] = new KeyedQuote();
                            records[i] = (KeyedQuote) indexArray.elementAt(i);
                            this.host.quote.updateFromIndex(records[i]);
                        }
                    } else {
                        // Snapshot records refresh host.quote through updateFromQuote. Unlike type
                        // 250, they do not re-run the indicator calculation.
                        int bodySize = header.dataLength - 15;
                        while (!isEnd) {
                            QuoteSnapshot idx = new QuoteSnapshot();
                            idx.readFrom(is);
                            bodySize -= idx.length;
                            if (bodySize <= 0) {
                                isEnd = true;
                            }
                            if (idx.instrument.key.matches(this.kLineRequest.instrument.key)) {
                                this.host.quote.updateFromQuote(idx);
                            }
                            if (this.host.subscription.isEnabled()) {
                                InstrumentKey currentKey = this.host.subscription.getKey();
                                if (idx.instrument.key.matches(currentKey)) {
                                    this.host.subscription.applyUpdate(idx);
                                }
                            }
                        }
                    }
                    UiDispatcher.showStatus(6);
                    UiDispatcher.showStatus(89);
                    indexArray.removeAllElements();
                    return true;
                }
            }
        } catch (Exception ex) {
            UiDispatcher.showStatus(87);
            ex.printStackTrace();
            return true;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ep) {
                    ep.printStackTrace();
                }
            }
        }
        // Unknown packet types are not read, but the stream is still closed and true is returned.
        return true;
    }

    // Compute the price and volume ranges of the visible bars.
    public final void computeRange() {
        // Without restoreRange, the current window is remembered. With it, the remembered window
        // comes back, unless the saved end is 0.
        if (!JMarketView.instance.restoreRange) {
            savedStartIndex = this.startIndex;
            savedEndIndex = this.endIndex;
        } else if (savedEndIndex != 0) {
            this.startIndex = savedStartIndex;
            this.endIndex = savedEndIndex;
        }
        int iStart = this.startIndex;
        int iEnd = this.endIndex + 1;
        // Example: startIndex 69 and endIndex 128 give a visibleLength of 60.
        this.visibleLength = iEnd - iStart;
        Bar[] _nodes = this.chartData.bars;
        this.chartData.priceMax = 0.0;
        this.chartData.priceMin = 2.147483647E9;
        this.chartData.indicatorMax = 0.0;
        this.chartData.indicatorMin = 2.147483647E9;
        this.highValue = this.chartData.indicatorMax;
        this.lowValue = this.chartData.indicatorMin;
        this.chartData.scaleG = 0.0;
        this.chartData.scaleF = 2.147483647E9;
        while (iStart < iEnd) {
            // Window indices at or past chartData.barCount are skipped, so a window reaching
            // beyond the data scans only the bars that exist. The same gap fixes as in loadBars
            // are applied here to chartData.bars in place.
            if (iStart < this.chartData.barCount) {
                if (_nodes[iStart].open <= 0.0) {
                    if (iStart == 0) {
                        _nodes[iStart].open = 0.0;
                    } else {
                        _nodes[iStart].open = _nodes[iStart - 1].close;
                    }
                }
                if (_nodes[iStart].high <= 0.0) {
                    _nodes[iStart].high = _nodes[iStart].open;
                }
                if (_nodes[iStart].low <= 0.0) {
                    _nodes[iStart].low = _nodes[iStart].high;
                }
                if (_nodes[iStart].close <= 0.0) {
                    _nodes[iStart].close = _nodes[iStart].open;
                }
                _nodes[iStart].volume = _nodes[iStart].volume;
                if (_nodes[iStart].volume < 0.0) {
                    _nodes[iStart].volume = 0.0;
                }
                this.chartData.priceMax = Math.max(_nodes[iStart].high, this.chartData.priceMax);
                this.chartData.priceMin = Math.min(_nodes[iStart].low, this.chartData.priceMin);
                this.chartData.indicatorMax = Math.max(_nodes[iStart].volume, this.chartData.indicatorMax);
                this.chartData.indicatorMin = Math.min(_nodes[iStart].volume, this.chartData.indicatorMin);
                this.chartData.scaleG = Math.max(_nodes[iStart].amount, this.chartData.scaleG);
                this.chartData.scaleF = Math.min(_nodes[iStart].amount, this.chartData.scaleF);
            }
            iStart++;
        }
        // The sub-chart's range is merged first, while priceMax and priceMin still hold only the
        // bar highs and lows. The first three price average rows then widen the price bounds.
        // Sentinels from an empty result leave both bounds unchanged, because max with
        // -1.879048193E9 and min with 2.147483647E9 change nothing.
        computeCurrentRange();
        double[] range = findValueRange(this.chartData.priceAverages, 3);
        double high = range[0];
        double low = range[1];
        this.chartData.priceMax = Math.max(high, this.chartData.priceMax);
        this.chartData.priceMin = Math.min(low, this.chartData.priceMin);
    }

    // Compute the value range for the currently selected sub-chart column.
    public final void computeCurrentRange() {
        double[] range;
        switch (RunState.subChart) {
        // Case 440 falls through into default: the two volume average rows widen the volume
        // bounds, then highValue and lowValue copy them. Unknown codes only copy the current
        // bounds.
        case 440:
            range = findValueRange(this.chartData.volumeAverages, 2);
            double high = range[0];
            double low = range[1];
            this.chartData.indicatorMax = Math.max(high, this.chartData.indicatorMax);
            this.chartData.indicatorMin = Math.min(low, this.chartData.indicatorMin);
        default:
            this.highValue = this.chartData.indicatorMax;
            this.lowValue = this.chartData.indicatorMin;
            break;
        // Each indicator case replaces the bounds with its matrix's range over the window. A null
        // matrix leaves every bound as it was.
        case 441: if (this.chartData.macd != null) { range = findValueRange(this.chartData.macd, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 442: if (this.chartData.kdj != null) { range = findValueRange(this.chartData.kdj, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 443: if (this.chartData.wr != null) { range = findValueRange(this.chartData.wr, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 444: if (this.chartData.obv != null) { range = findValueRange(this.chartData.obv, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 445: if (this.chartData.roc != null) { range = findValueRange(this.chartData.roc, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 446: if (this.chartData.rsi != null) { range = findValueRange(this.chartData.rsi, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 447: if (this.chartData.bias != null) { range = findValueRange(this.chartData.bias, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 448: if (this.chartData.psy != null) { range = findValueRange(this.chartData.psy, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 449: if (this.chartData.cci != null) { range = findValueRange(this.chartData.cci, 1); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 450: if (this.chartData.cr != null) { range = findValueRange(this.chartData.cr, 5); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 451: if (this.chartData.dmi != null) { range = findValueRange(this.chartData.dmi, 4); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 452: if (this.chartData.vr != null) { range = findValueRange(this.chartData.vr, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 453: if (this.chartData.asi != null) { range = findValueRange(this.chartData.asi, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 454: if (this.chartData.emv != null) { range = findValueRange(this.chartData.emv, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 455: if (this.chartData.trix != null) { range = findValueRange(this.chartData.trix, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 456: if (this.chartData.dma != null) { range = findValueRange(this.chartData.dma, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        // For 457, the bounds are further widened to the price range, so the bands and the bars
        // share one scale.
        case 457: if (this.chartData.boll != null) { range = findValueRange(this.chartData.boll, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; this.chartData.indicatorMax = Math.max(this.chartData.indicatorMax, this.chartData.priceMax); this.chartData.indicatorMin = Math.min(this.chartData.indicatorMin, this.chartData.priceMin); } break;
        case 458: if (this.chartData.brar != null) { range = findValueRange(this.chartData.brar, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 459: if (this.chartData.mtm != null) { range = findValueRange(this.chartData.mtm, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        case 460: if (this.chartData.sar != null) { range = findValueRange(this.chartData.sar, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.indicatorMax = this.highValue; this.chartData.indicatorMin = this.lowValue; } break;
        }
    }

    // Return the current chart data (bars and indicator matrices).
    public final ChartData getChartData() {
        // Returns the live object, so changes made through it affect the chart.
        return this.chartData;
    }

    // Save the current quote and K-line data to the market data cache.
    public final synchronized void saveToCache() {
        // When no request exists yet, one is built from host.quote so the cache entries have an
        // instrument key.
        if (this.kLineRequest == null) {
            this.kLineRequest = new QuoteRecord();
            this.kLineRequest.copyFrom(this.host.quote);
        }
        // The quote entry is skipped when the decoded instrument name is empty. The K-line entry
        // below is written either way.
        if (!Codec.toText(this.host.quote.instrument.name).equals("")) {
            MarketDataManager.INSTANCE.setQuote(this.kLineRequest.instrument, this.host.quote);
        }
        // The bar count, window and highValue/lowValue stored here are what loadFromCache reads
        // back on the next restore.
        KLineData kLineData = new KLineData();
        kLineData.setData(this.chartData, this.barCount, this.startIndex, this.endIndex,
                this.highValue, this.lowValue);
        MarketDataManager.INSTANCE.setKLine(this.kLineRequest.instrument, kLineData);
        // Every code from toPeriodCode shares the high byte of 35072. Example: 35082 & 0xFF00
        // gives 35072, so a K-line view freezes, while -1 & 0xFF00 gives 65280 and unfreezes.
        if ((this.host.viewType & 0xFF00) == 35072) {
            this.frozen = true;
        } else {
            this.frozen = false;
        }
    }

    // Zoom in shows fewer, wider bars; shrink shows more (at least 10, at most all of them).
    public final void zoomIn() {
        // Integer math: 60 becomes 40, and 10 becomes 6, which setVisibleCount raises back to 10.
        setVisibleCount(this.visibleCount * 2 / 3);
    }

    public final void shrink() {
        // Integer math: 40 becomes 60, and 11 becomes 16.
        setVisibleCount(this.visibleCount * 3 / 2);
    }

    // the window kept since the bars came from the cache gives way to the new one
    private synchronized void setVisibleCount(int count) {
        // The window must be unfrozen first, or updateIndexRange below would not move it.
        this.frozen = false;
        // Example: with 5 bars, any request gives 10. With 200 bars, a request for 300 gives 200
        // and a request for 6 gives 10.
        this.visibleCount = Math.max(10, Math.min(count, Math.max(10, this.barCount)));
        if (this.barCount > 0) {
            // After a reply, barCount equals limit, so the new width is counted back from the
            // newest bar. Example: maxPeriodValue 0, 129 bars and a width of 40 give endIndex 128
            // and startIndex 89.
            updateIndexRange(this.barCount, false);
            selectSubChart(RunState.subChart);
            if (RunState.subChart != 440) {
                computeRange();
            }
        }
        UiDispatcher.showStatus(6);
    }
}
