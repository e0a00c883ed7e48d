package com.app.network;

import android.util.Log;

import com.app.market.KLineData;
import com.app.market.MarketDataManager;
import com.game.packet.Bar;
import com.game.packet.BaseRecord;
import com.game.packet.Bounds;
import com.game.packet.ByteBlock;
import com.game.packet.Counter;
import com.game.packet.FlaggedRecord;
import com.game.packet.GeometryData;
import com.game.packet.GroupEntry;
import com.game.packet.LevelConfig;
import com.game.packet.PacketHeader;
import com.game.packet.PairPacket;
import com.game.packet.QuoteRecord;
import com.game.packet.RecordSet;
import com.game.packet.RenderConfig;
import com.game.packet.SpriteRecord;
import com.game.packet.SymbolTable;
import com.game.packet.ExtendedRecord;
import com.game.packet.TimerCache;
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
    private QuoteHost host;

    private RenderConfig chartData;
    private boolean dataReady = false;
    private int windowSize;
    public int barCount;              // number of bars received so far
    public int limit = 0;             // bar count after the last K-line reply
    public int offset = 0;
    public int mode = 0;
    public int startIndex = 0;        // first visible bar index
    public int endIndex = -1;         // last visible bar index (-1 = none)
    private double highValue = 0.0;   // current upper bound of the sub-chart range
    private double lowValue = 0.0;    // current lower bound of the sub-chart range
    public QuoteRecord kLineRequest;  // request record for the current K-line
    public boolean frozen = false;    // set once the K-line has been saved to the cache
    public boolean cacheDisabled = false; // true to ignore cache on next load
    public boolean noData = false;    // true when the server returned no bars
    public int maxPeriodValue = 0;    // largest value in TradeApp.klineRemoveValues
    public int visibleCount;          // number of display slots
    public int visibleLength;         // bars shown in the current viewport
    private Bounds period = null;     // trading schedule of the product
    public GroupEntry periodState;    // trading-hours definition for the product
    private boolean pendingReset;
    public int lastTime = 0;          // packed date/time derived from the trading schedule
    private int savedStartIndex;
    private int savedEndIndex;

    public KLineController(QuoteHost host) {
        this.host = host;
        this.windowSize = 10;
        this.pendingReset = false;
        this.startIndex = 0;
        this.endIndex = -1;
        this.host.quote = new QuoteRecord();
        this.chartData = null;
        this.chartData = new RenderConfig();
        this.mode = 0;
    }

    // Cache the chart's value ranges from one of the value matrices.
    private void setPriceRange(double[] range) {
        this.chartData.scaleE = range[0];
        this.chartData.scaleD = range[1];
        this.highValue = this.chartData.scaleE;
        this.lowValue = this.chartData.scaleD;
    }

    // Read `count` bars from the stream, growing the buffer as bars arrive. A bar cut short
    // throws, so the reply changes nothing.
    private static GeometryData[] readBars(DataInputStream is, int count) throws Exception {
        Vector list = new Vector();
        for (int i = 0; i < count; i++) {
            GeometryData bar = new GeometryData();
            if (!bar.read(is)) {
                throw new IOException("bar " + i + " of " + count + " cut short");
            }
            list.addElement(bar);
        }
        GeometryData[] result = new GeometryData[list.size()];
        list.copyInto(result);
        return result;
    }

    // Copy `count` bars from a geometry array into the given offset of `dst`.
    private static void copyBars(Bar[] dst, GeometryData[] src, int count, int offset) {
        for (int i = 0; i < count; i++) {
            if (dst[offset + i] == null) {
                dst[offset + i] = new Bar();
            }
            dst[offset + i].index = src[i].index;
            dst[offset + i].open = src[i].x;
            dst[offset + i].high = src[i].y;
            dst[offset + i].low = src[i].z;
            dst[offset + i].close = src[i].w;
            dst[offset + i].lastPrice = src[i].w;
            dst[offset + i].volume = src[i].startTick;
            dst[offset + i].amount = src[i].endTick;
        }
    }

    // Recompute indicators after a quote update for the requested product.
    private boolean applyRequest(QuoteRecord quoteRecord) {
        int code = QuoteHost.unitType(this.periodState.typeB);
        new KLineCalculator(this.chartData).calculate(this.barCount, quoteRecord, code,
                this.endIndex, this.windowSize, this.offset, this.pendingReset,
                TradeApp.klineValues, this.host.currentPeriod(), this.period);
        this.barCount = this.chartData.countH;
        this.windowSize = this.chartData.countH;
        if (this.chartData.depthLevel == 1) {
            updateIndexRange(this.barCount, false);
        }
        if (RunState.subChart != 440) {
            computeRange();
        }
        selectSubChart(RunState.subChart);
        UiDispatcher.showStatus(6);
        UiDispatcher.showStatus(89);
        return true;
    }

    // Load `count` bars from `src` (starting at `offset`) into the chart, compute
    // the value ranges, then recompute the price and volume matrices.
    private boolean loadBars(Bar[] src, int offset, int count) {
        this.chartData.nodes = null;
        this.chartData.nodes = new Bar[src.length];
        for (int i = 0; i < count; i++) {
            this.chartData.nodes[i] = null;
            this.chartData.nodes[i] = new Bar();
            this.chartData.nodes[i].copyFrom(src[i + offset]);
        }
        this.chartData.scaleC = 0.0;
        this.chartData.scaleB = 2.147483647E9;
        this.chartData.scaleE = 0.0;
        this.chartData.scaleD = 2.147483647E9;
        this.chartData.countH = count;
        this.highValue = this.chartData.scaleE;
        this.lowValue = this.chartData.scaleD;
        this.chartData.scaleG = 0.0;
        this.chartData.scaleF = 2.147483647E9;
        for (int i = 0; i < count; i++) {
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
            this.chartData.scaleC = Math.max(src[i].high, this.chartData.scaleC);
            this.chartData.scaleB = Math.min(src[i].low, this.chartData.scaleB);
            this.chartData.scaleE = Math.max(src[i].volume, this.chartData.scaleE);
            this.chartData.scaleD = Math.min(src[i].volume, this.chartData.scaleD);
            this.highValue = this.chartData.scaleE;
            this.lowValue = this.chartData.scaleD;
            this.chartData.scaleG = Math.max(src[i].amount, this.chartData.scaleG);
            this.chartData.scaleF = Math.min(src[i].amount, this.chartData.scaleF);
        }
        KLineCalculator calc = new KLineCalculator(this.chartData);
        calc.computePriceAverages(TradeApp.klineValues);
        calc.computeVolumeAverages(TradeApp.klineValues);
        this.chartData.countM = 0;
        this.chartData.weightL = 0.0;
        return true;
    }

    // Find max/min over indices [startIndex, endIndex] across the first `count`
    // rows of values[][]. Values equal to 2147483647 or 0.0 are skipped.
    private double[] findValueRange(double[][] values, int count) {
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
        for (int row = 0; row < count && row <= rows; row++) {
            for (int col = from; col < to; col++) {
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
        boolean result = false;
        try {
            QuoteRecord qRecord = MarketDataManager.INSTANCE.getQuote(request.state.head);
            KLineData kLineData = MarketDataManager.INSTANCE.getKLine(
                    request.state.head, 35072 | periodKey);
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
        if (this.host.subscription.isEnabled()) {
            ByteBlock[] keys = new ByteBlock[2];
            keys[0] = new ByteBlock();
            keys[0].copyFrom(this.kLineRequest.state.head);
            keys[1] = new ByteBlock();
            keys[1].copyFrom(this.host.subscription.getKey());
            this.host.requestQuotes(keys, 1);
        } else {
            ByteBlock[] keys = new ByteBlock[1];
            keys[0] = new ByteBlock();
            keys[0].copyFrom(this.kLineRequest.state.head);
            this.host.requestQuotes(keys, 1);
        }
    }

    // Reset all K-line state to defaults.
    public final void reset() {
        this.host.viewType = 35072;
        this.pendingReset = false;
        this.startIndex = 0;
        this.endIndex = -1;
        this.chartData = null;
        this.chartData = new RenderConfig();
        this.kLineRequest = null;
        this.kLineRequest = new QuoteRecord();
        this.kLineRequest.copyFrom(this.host.quote);
        loadPeriodInfo(this.kLineRequest, (short) -1);
        this.barCount = 0;
        this.startIndex = 0;
        this.endIndex = -1;
        this.chartData = null;
        this.chartData = new RenderConfig();
        if (this.chartData != null) {
            this.chartData.countH = 0;
            this.chartData.weightJ = 0.0;
        }
        this.maxPeriodValue = 0;
        for (int i = 0; i < TradeApp.klineRemoveValues.length; i++) {
            if (TradeApp.klineRemoveValues[i] > this.maxPeriodValue) {
                this.maxPeriodValue = TradeApp.klineRemoveValues[i];
            }
        }
    }

    // Select the sub-chart (440..460), compute its indicator and its value range.
    public final void selectSubChart(int subChart) {
        RunState.subChart = subChart;
        KLineCalculator calc = new KLineCalculator(this.chartData);
        switch (subChart) {
        case 440:
            computeRange();
            calc.computeBase();
            break;
        case 441: calc.computeSecond(); setPriceRange(findValueRange(this.chartData.tableH, 3)); break;
        case 442: calc.computeThird(); setPriceRange(findValueRange(this.chartData.tableK, 3)); break;
        case 443: calc.computeFourth(); setPriceRange(findValueRange(this.chartData.matrixF2, 2)); break;
        case 444: calc.computeFifth(); setPriceRange(findValueRange(this.chartData.matrixU, 2)); break;
        case 445: calc.computeSixth(); setPriceRange(findValueRange(this.chartData.matrixW, 2)); break;
        case 446: calc.computeSeventh(); setPriceRange(findValueRange(this.chartData.tableJ, 3)); break;
        case 447: calc.computeEighth(); setPriceRange(findValueRange(this.chartData.tableI, 3)); break;
        case 448: calc.computeNinth(); setPriceRange(findValueRange(this.chartData.matrixY, 2)); break;
        case 449: calc.computeTenth(); setPriceRange(findValueRange(this.chartData.matrixQ, 1)); break;
        case 450: calc.computeEleventh(); setPriceRange(findValueRange(this.chartData.tableN, 5)); break;
        case 451: calc.computeTwelfth(); setPriceRange(findValueRange(this.chartData.tableM, 4)); break;
        case 452: calc.computeThirteenth(); setPriceRange(findValueRange(this.chartData.matrixA2, 2)); break;
        case 453: calc.computeFourteenth(); setPriceRange(findValueRange(this.chartData.matrixX, 2)); break;
        case 454: calc.computeFifteenth(); setPriceRange(findValueRange(this.chartData.matrixZ, 2)); break;
        case 455: calc.computeSixteenth(); setPriceRange(findValueRange(this.chartData.matrixB2, 2)); break;
        case 456: calc.computeSeventeenth(); setPriceRange(findValueRange(this.chartData.matrixV, 2)); break;
        case 457: calc.computeEighteenth(); setPriceRange(findValueRange(this.chartData.tableL, 3)); break;
        case 458: calc.computeNineteenth(); setPriceRange(findValueRange(this.chartData.matrixC2, 2)); break;
        case 459: calc.computeTwentieth(); setPriceRange(findValueRange(this.chartData.matrixD2, 2)); break;
        case 460: calc.computeTwentyFirst(); setPriceRange(findValueRange(this.chartData.matrixE2, 2)); break;
        }
    }

    // Recompute startIndex and endIndex for the current viewport.
    public final void updateIndexRange(int start, boolean backward) {
        if (this.frozen) {
            // do not change the range when the K-line is frozen
        } else {
            if (this.barCount > this.limit && !backward) {
                this.endIndex = this.barCount - 1;
                this.startIndex = this.barCount - start;
            } else {
                this.endIndex = this.maxPeriodValue + start - 1;
                this.startIndex = this.maxPeriodValue + start - this.visibleCount;
            }
            if (this.startIndex < 0) {
                this.startIndex = 0;
            }
            if (AppConfig.checkBounds) {
                if (this.endIndex < 0) {
                    this.endIndex = -1;
                }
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
        if (quoteRecord != null) {
            GroupEntry periodGroup = TimerCache.getInstance().findEntry(quoteRecord.state.head.key);
            GroupEntry periodCopy = new GroupEntry();
            periodCopy.copyFrom(periodGroup);
            if (period_ < 0 || period_ == periodCopy.typeA) {
                short session = quoteRecord.session;
                int sessionIdx = quoteRecord.marketType;
                this.period = ScheduleCalc.findSchedule(Counter.total, periodCopy, session);
                if (session == 1) {
                    int idx = this.period.itemCount;
                    SymbolTable table = this.host.findSymbolTable(sessionIdx);
                    if (table != null) {
                        periodCopy.copyFromHeader(table.findItem(idx));
                        this.period = ScheduleCalc.findSchedule(Counter.total, periodCopy, session);
                    }
                }
                DosDateTime time = new DosDateTime();
                ScheduleCalc.fromTimestamp(this.period.maxX, time);
                this.lastTime = time.toDosDateTime();
                this.periodState = null;
                this.periodState = new GroupEntry();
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
            QuoteRecord qRecord = MarketDataManager.INSTANCE.getQuote(request.state.head);
            KLineData kLineData = MarketDataManager.INSTANCE.getKLine(
                    request.state.head, 35072 | periodKey);
            Log.e("JQuoteDataKLine", "使用K线缓存数据。");
            reset();
            UiDispatcher.showStatus(66);
            RenderConfig cache = kLineData.getBar();
            int cacheCount = kLineData.getStartIndex();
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
                this.visibleCount = this.endIndex - this.startIndex + 1;
                this.host.viewType = this.chartData.modeA;
                GroupEntry gTradeTime = this.periodState;
                byte sb = gTradeTime.entryCount;
                short endTime = gTradeTime.entries[sb - 1].endMinute;
                short beginTime = gTradeTime.entries[0].startMinute;
                DosDateTime dtNow = new DosDateTime();
                dtNow.setFromDosTime(this.chartData.nodes[this.barCount - 1].index);
                // `barMinutes` shortens the session end by the length of one bar.
                int barMinutes = 0;
                boolean bPass30Min = false;
                switch (this.chartData.modeA) {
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
                    bPass30Min = true;
                    barMinutes = 0;
                    break;
                }
                // only request more data while still inside trading hours
                if ((dtNow.hour * 60 + dtNow.minute >= beginTime
                        && dtNow.hour * 60 + dtNow.minute < endTime - barMinutes)
                        || bPass30Min) {
                    this.dataReady = false;
                    if (periodKey == 7) {
                        this.host.requestCustomKLine(1, 120, 0,
                                this.chartData.nodes[this.barCount - 1].index, this.lastTime, 1);
                    } else if (periodKey == 8) {
                        this.host.requestCustomKLine(1, 240, 0,
                                this.chartData.nodes[this.barCount - 1].index, this.lastTime, 1);
                    } else if (periodKey == 9) {
                        this.host.requestCustomKLine(1, this.host.currentPeriod(), 0,
                                this.chartData.nodes[this.barCount - 1].index, this.lastTime, 1);
                    } else if (periodKey == 12) {
                        this.host.requestCustomKLine(0, this.host.currentPeriod(), 0,
                                this.chartData.nodes[this.barCount - 1].index, this.lastTime, 1);
                    } else {
                        this.host.requestKLine(periodKey, 0,
                                this.chartData.nodes[this.barCount - 1].index, this.lastTime, 1);
                    }
                }
                UiDispatcher.showStatus(6);
                UiDispatcher.showStatus(89);
            }
            UiDispatcher.showStatus(96);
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
        DataInputStream is = stream;
        try {
            synchronized (this) {
                if (header.body.type == 150) {
                    // K-line data
                    Log.e("K线数据返回", "K线数据返回");
                    BaseRecord baseRecord = new BaseRecord();
                    baseRecord.read(is);
                    // subtract the 15-byte header and the record overhead
                    int bars = (header.nonce - (15 + baseRecord.getSize())) / 28;
                    boolean bRet = false;
                    if (bars <= 0) {
                        this.noData = true;
                        bRet = true;
                    } else {
                        this.noData = false;
                        if (baseRecord.detail.matches(this.kLineRequest.state.head)) {
                            int mode = header.body.mode;
                            int beforeCount = this.barCount;
                            GeometryData[] geoBuff = readBars(is, bars);
                            this.chartData.modeA = toPeriodCode(baseRecord.kindD);
                            this.host.viewType = this.chartData.modeA;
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
                            if (this.chartData.matrixP[0] == null) {
                                this.chartData.matrixP[0] = new double[this.windowSize];
                                this.chartData.matrixP[1] = new double[this.windowSize];
                                this.chartData.matrixP[2] = new double[this.windowSize];
                                this.chartData.matrixP[3] = new double[this.windowSize];
                                this.chartData.matrixP[4] = new double[this.windowSize];
                                this.chartData.matrixT[0] = new double[this.windowSize];
                                this.chartData.matrixT[1] = new double[this.windowSize];
                                beforeCount = 0;
                            } else if (beforeCount > 0) {
                                int oldLen;
                                double[] oldO, oldH, oldL, oldC, oldV, oldA, oldE;
                                if (mode != 1) {
                                    oldLen = this.chartData.nodes.length;
                                    oldO = this.chartData.matrixP[0];
                                    oldH = this.chartData.matrixP[1];
                                    oldL = this.chartData.matrixP[2];
                                    oldC = this.chartData.matrixP[3];
                                    oldV = this.chartData.matrixP[4];
                                    oldA = this.chartData.matrixT[0];
                                    oldE = this.chartData.matrixT[1];
                                    newNodes = new Bar[this.windowSize];
                                    System.arraycopy(this.chartData.nodes, 0, newNodes, bars - 1, oldLen);
                                    this.chartData.matrixP[0] = null;
                                    this.chartData.matrixP[0] = new double[this.windowSize];
                                    System.arraycopy(oldO, 0, this.chartData.matrixP[0], bars - 1, oldLen);
                                    this.chartData.matrixP[1] = null;
                                    this.chartData.matrixP[1] = new double[this.windowSize];
                                    System.arraycopy(oldH, 0, this.chartData.matrixP[1], bars - 1, oldLen);
                                    this.chartData.matrixP[2] = null;
                                    this.chartData.matrixP[2] = new double[this.windowSize];
                                    System.arraycopy(oldL, 0, this.chartData.matrixP[2], bars - 1, oldLen);
                                    this.chartData.matrixP[3] = null;
                                    this.chartData.matrixP[3] = new double[this.windowSize];
                                    System.arraycopy(oldC, 0, this.chartData.matrixP[3], bars - 1, oldLen);
                                    this.chartData.matrixP[4] = null;
                                    this.chartData.matrixP[4] = new double[this.windowSize];
                                    System.arraycopy(oldV, 0, this.chartData.matrixP[4], bars - 1, oldLen);
                                    this.chartData.matrixT[0] = null;
                                    this.chartData.matrixT[0] = new double[this.windowSize];
                                    System.arraycopy(oldA, 0, this.chartData.matrixT[0], bars - 1, oldLen);
                                    this.chartData.matrixT[1] = null;
                                    this.chartData.matrixT[1] = new double[this.windowSize];
                                    System.arraycopy(oldE, 0, this.chartData.matrixT[1], bars - 1, oldLen);
                                    // the new bars go in front of the old ones
                                    beforeCount = 0;
                                } else {
                                    oldLen = this.chartData.nodes.length;
                                    oldO = this.chartData.matrixP[0];
                                    oldH = this.chartData.matrixP[1];
                                    oldL = this.chartData.matrixP[2];
                                    oldC = this.chartData.matrixP[3];
                                    oldV = this.chartData.matrixP[4];
                                    oldA = this.chartData.matrixT[0];
                                    oldE = this.chartData.matrixT[1];
                                    newNodes = new Bar[this.windowSize];
                                    System.arraycopy(this.chartData.nodes, 0, newNodes, 0, oldLen - 1);
                                    this.chartData.matrixP[0] = null;
                                    this.chartData.matrixP[0] = new double[this.windowSize];
                                    System.arraycopy(oldO, 0, this.chartData.matrixP[0], 0, oldLen - 1);
                                    this.chartData.matrixP[1] = null;
                                    this.chartData.matrixP[1] = new double[this.windowSize];
                                    System.arraycopy(oldH, 0, this.chartData.matrixP[1], 0, oldLen - 1);
                                    this.chartData.matrixP[2] = null;
                                    this.chartData.matrixP[2] = new double[this.windowSize];
                                    System.arraycopy(oldL, 0, this.chartData.matrixP[2], 0, oldLen - 1);
                                    this.chartData.matrixP[3] = null;
                                    this.chartData.matrixP[3] = new double[this.windowSize];
                                    System.arraycopy(oldC, 0, this.chartData.matrixP[3], 0, oldLen - 1);
                                    this.chartData.matrixP[4] = null;
                                    this.chartData.matrixP[4] = new double[this.windowSize];
                                    System.arraycopy(oldV, 0, this.chartData.matrixP[4], 0, oldLen - 1);
                                    this.chartData.matrixT[0] = null;
                                    this.chartData.matrixT[0] = new double[this.windowSize];
                                    System.arraycopy(oldA, 0, this.chartData.matrixT[0], 0, oldLen - 1);
                                    this.chartData.matrixT[1] = null;
                                    this.chartData.matrixT[1] = new double[this.windowSize];
                                    System.arraycopy(oldE, 0, this.chartData.matrixT[1], 0, oldLen - 1);
                                    beforeCount = oldLen - 1;
                                }
                            } else {
                                beforeCount = 0;
                            }
                            Log.e("k线数据整合处理", "k线数据整合处理");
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
                            this.highValue = this.chartData.scaleE;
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
                } else if (header.body.type == 156) {
                    // K-line reply with its own period description
                    ExtendedRecord record = new ExtendedRecord();
                    record.read(is);
                    // subtract the 15-byte header and the embedded K-line record overhead
                    int bars = (header.nonce - (15 + (LevelConfig.sizeB + 2 + 9))) / 28;
                    boolean bRet = false;
                    if (bars <= 0) {
                        this.noData = true;
                        bRet = true;
                    } else {
                        this.noData = false;
                        if (record.detail.matches(this.kLineRequest.state.head)) {
                            int mode = header.body.mode;
                            int beforeCount = this.barCount;
                            GeometryData[] geoBuff = readBars(is, bars);
                            int oldKindValue = record.flag == 1 ? (record.count == 120 ? 7 : (record.count == 240 ? 8 : 9)) : 12;
                            this.chartData.modeA = toPeriodCode(oldKindValue);
                            this.host.viewType = this.chartData.modeA;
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
                            if (this.chartData.matrixP[0] == null) {
                                this.chartData.matrixP[0] = new double[this.windowSize];
                                this.chartData.matrixP[1] = new double[this.windowSize];
                                this.chartData.matrixP[2] = new double[this.windowSize];
                                this.chartData.matrixP[3] = new double[this.windowSize];
                                this.chartData.matrixP[4] = new double[this.windowSize];
                                this.chartData.matrixT[0] = new double[this.windowSize];
                                this.chartData.matrixT[1] = new double[this.windowSize];
                                beforeCount = 0;
                            } else if (beforeCount > 0) {
                                int oldLen;
                                double[] oldO, oldH, oldL, oldC, oldV, oldA, oldE;
                                if (mode != 1) {
                                    oldLen = this.chartData.nodes.length;
                                    oldO = this.chartData.matrixP[0];
                                    oldH = this.chartData.matrixP[1];
                                    oldL = this.chartData.matrixP[2];
                                    oldC = this.chartData.matrixP[3];
                                    oldV = this.chartData.matrixP[4];
                                    oldA = this.chartData.matrixT[0];
                                    oldE = this.chartData.matrixT[1];
                                    newNodes = new Bar[this.windowSize];
                                    System.arraycopy(this.chartData.nodes, 0, newNodes, bars - 1, oldLen);
                                    this.chartData.matrixP[0] = null;
                                    this.chartData.matrixP[0] = new double[this.windowSize];
                                    System.arraycopy(oldO, 0, this.chartData.matrixP[0], bars - 1, oldLen);
                                    this.chartData.matrixP[1] = null;
                                    this.chartData.matrixP[1] = new double[this.windowSize];
                                    System.arraycopy(oldH, 0, this.chartData.matrixP[1], bars - 1, oldLen);
                                    this.chartData.matrixP[2] = null;
                                    this.chartData.matrixP[2] = new double[this.windowSize];
                                    System.arraycopy(oldL, 0, this.chartData.matrixP[2], bars - 1, oldLen);
                                    this.chartData.matrixP[3] = null;
                                    this.chartData.matrixP[3] = new double[this.windowSize];
                                    System.arraycopy(oldC, 0, this.chartData.matrixP[3], bars - 1, oldLen);
                                    this.chartData.matrixP[4] = null;
                                    this.chartData.matrixP[4] = new double[this.windowSize];
                                    System.arraycopy(oldV, 0, this.chartData.matrixP[4], bars - 1, oldLen);
                                    this.chartData.matrixT[0] = null;
                                    this.chartData.matrixT[0] = new double[this.windowSize];
                                    System.arraycopy(oldA, 0, this.chartData.matrixT[0], bars - 1, oldLen);
                                    this.chartData.matrixT[1] = null;
                                    this.chartData.matrixT[1] = new double[this.windowSize];
                                    System.arraycopy(oldE, 0, this.chartData.matrixT[1], bars - 1, oldLen);
                                    // the new bars go in front of the old ones
                                    beforeCount = 0;
                                } else {
                                    oldLen = this.chartData.nodes.length;
                                    oldO = this.chartData.matrixP[0];
                                    oldH = this.chartData.matrixP[1];
                                    oldL = this.chartData.matrixP[2];
                                    oldC = this.chartData.matrixP[3];
                                    oldV = this.chartData.matrixP[4];
                                    oldA = this.chartData.matrixT[0];
                                    oldE = this.chartData.matrixT[1];
                                    newNodes = new Bar[this.windowSize];
                                    System.arraycopy(this.chartData.nodes, 0, newNodes, 0, oldLen - 1);
                                    this.chartData.matrixP[0] = null;
                                    this.chartData.matrixP[0] = new double[this.windowSize];
                                    System.arraycopy(oldO, 0, this.chartData.matrixP[0], 0, oldLen - 1);
                                    this.chartData.matrixP[1] = null;
                                    this.chartData.matrixP[1] = new double[this.windowSize];
                                    System.arraycopy(oldH, 0, this.chartData.matrixP[1], 0, oldLen - 1);
                                    this.chartData.matrixP[2] = null;
                                    this.chartData.matrixP[2] = new double[this.windowSize];
                                    System.arraycopy(oldL, 0, this.chartData.matrixP[2], 0, oldLen - 1);
                                    this.chartData.matrixP[3] = null;
                                    this.chartData.matrixP[3] = new double[this.windowSize];
                                    System.arraycopy(oldC, 0, this.chartData.matrixP[3], 0, oldLen - 1);
                                    this.chartData.matrixP[4] = null;
                                    this.chartData.matrixP[4] = new double[this.windowSize];
                                    System.arraycopy(oldV, 0, this.chartData.matrixP[4], 0, oldLen - 1);
                                    this.chartData.matrixT[0] = null;
                                    this.chartData.matrixT[0] = new double[this.windowSize];
                                    System.arraycopy(oldA, 0, this.chartData.matrixT[0], 0, oldLen - 1);
                                    this.chartData.matrixT[1] = null;
                                    this.chartData.matrixT[1] = new double[this.windowSize];
                                    System.arraycopy(oldE, 0, this.chartData.matrixT[1], 0, oldLen - 1);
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
                            this.highValue = this.chartData.scaleE;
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
                    JMarketView.instance.kLinePending = false;
                } else if (header.body.type == 250) {
                    // quote update
                    boolean z;
                    if (!this.dataReady) {
                        return false;
                    }
                    z = true;
                    UiDispatcher.showStatus(87);
                    // base size is the 15-byte header
                    int bodySize = header.nonce - 15;
                    if (bodySize == 0) {
                        z = false;
                    }
                    if (!z) {
                        // no payload to parse
                    } else if (LevelConfig.level <= 2) {
                        FlaggedRecord quoteUpdate = new FlaggedRecord();
                        boolean isEnd = false;
                        while (!isEnd) {
                            quoteUpdate.read(is);
                            bodySize -= quoteUpdate.length;
                            if (bodySize == 0) {
                                isEnd = true;
                            }
                            if (quoteUpdate.info.matches(this.kLineRequest.state.head)) {
                                this.host.quote.applyDelta(quoteUpdate);
                                applyRequest(this.host.quote);
                            }
                            if (this.host.subscription.isEnabled()) {
                                ByteBlock currentKey = this.host.subscription.getKey();
                                if (quoteUpdate.info.matches(currentKey)) {
                                    this.host.subscription.applyUpdate(quoteUpdate);
                                }
                            }
                        }
                    } else {
                        SpriteRecord quoteUpdate = new SpriteRecord();
                        boolean isEnd = false;
                        while (!isEnd) {
                            quoteUpdate.readFrom(is);
                            bodySize -= quoteUpdate.group;
                            if (bodySize <= 0) {
                                isEnd = true;
                            }
                            if (quoteUpdate.tile.head.matches(this.kLineRequest.state.head)) {
                                this.host.quote.applyQuoteDiff(quoteUpdate);
                                applyRequest(this.host.quote);
                            }
                            if (this.host.subscription.isEnabled()) {
                                ByteBlock currentKey = this.host.subscription.getKey();
                                if (quoteUpdate.tile.head.matches(currentKey)) {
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
                        int bodyB = header.nonce - 15 - 2;
                        while (!isEnd) {
                            RecordSet idx = new RecordSet();
                            idx.readRecord(is, record.kindB, this.kLineRequest.state);
                            bodyB -= idx.recordA.size;
                            if (idx.recordA.size >= 0) {
                                indexArray.addElement(idx);
                            }
                            if (bodyB == 0) {
                                isEnd = true;
                            }
                        }
                        int count = indexArray.size();
                        RecordSet[] records = new RecordSet[count];
                        for (int i = 0; i < count; i++) {
                            records[i] = new RecordSet();
                            records[i] = (RecordSet) indexArray.elementAt(i);
                            this.host.quote.updateFromIndex(records[i]);
                        }
                    } else {
                        int bodySize = header.nonce - 15;
                        while (!isEnd) {
                            SpriteRecord idx = new SpriteRecord();
                            idx.readFrom(is);
                            bodySize -= idx.group;
                            if (bodySize <= 0) {
                                isEnd = true;
                            }
                            if (idx.tile.head.matches(this.kLineRequest.state.head)) {
                                this.host.quote.updateFromQuote(idx);
                            }
                            if (this.host.subscription.isEnabled()) {
                                ByteBlock currentKey = this.host.subscription.getKey();
                                if (idx.tile.head.matches(currentKey)) {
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
        return true;
    }

    // Compute the price and volume ranges of the visible bars.
    public final void computeRange() {
        if (!JMarketView.instance.restoreRange) {
            savedStartIndex = this.startIndex;
            savedEndIndex = this.endIndex;
        } else if (savedEndIndex != 0) {
            this.startIndex = savedStartIndex;
            this.endIndex = savedEndIndex;
        }
        int iStart = this.startIndex;
        int iEnd = this.endIndex + 1;
        this.visibleLength = iEnd - iStart;
        Bar[] _nodes = this.chartData.nodes;
        this.chartData.scaleC = 0.0;
        this.chartData.scaleB = 2.147483647E9;
        this.chartData.scaleE = 0.0;
        this.chartData.scaleD = 2.147483647E9;
        this.highValue = this.chartData.scaleE;
        this.lowValue = this.chartData.scaleD;
        this.chartData.scaleG = 0.0;
        this.chartData.scaleF = 2.147483647E9;
        while (iStart < iEnd) {
            if (iStart < this.chartData.countH) {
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
                this.chartData.scaleC = Math.max(_nodes[iStart].high, this.chartData.scaleC);
                this.chartData.scaleB = Math.min(_nodes[iStart].low, this.chartData.scaleB);
                this.chartData.scaleE = Math.max(_nodes[iStart].volume, this.chartData.scaleE);
                this.chartData.scaleD = Math.min(_nodes[iStart].volume, this.chartData.scaleD);
                this.chartData.scaleG = Math.max(_nodes[iStart].amount, this.chartData.scaleG);
                this.chartData.scaleF = Math.min(_nodes[iStart].amount, this.chartData.scaleF);
            }
            iStart++;
        }
        computeCurrentRange();
        double[] range = findValueRange(this.chartData.matrixP, 3);
        double high = range[0];
        double low = range[1];
        this.chartData.scaleC = Math.max(high, this.chartData.scaleC);
        this.chartData.scaleB = Math.min(low, this.chartData.scaleB);
    }

    // Compute the value range for the currently selected sub-chart column.
    public final void computeCurrentRange() {
        double[] range;
        switch (RunState.subChart) {
        case 440:
            range = findValueRange(this.chartData.matrixT, 2);
            double high = range[0];
            double low = range[1];
            this.chartData.scaleE = Math.max(high, this.chartData.scaleE);
            this.chartData.scaleD = Math.min(low, this.chartData.scaleD);
        default:
            this.highValue = this.chartData.scaleE;
            this.lowValue = this.chartData.scaleD;
            break;
        case 441: if (this.chartData.tableH != null) { range = findValueRange(this.chartData.tableH, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 442: if (this.chartData.tableK != null) { range = findValueRange(this.chartData.tableK, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 443: if (this.chartData.matrixF2 != null) { range = findValueRange(this.chartData.matrixF2, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 444: if (this.chartData.matrixU != null) { range = findValueRange(this.chartData.matrixU, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 445: if (this.chartData.matrixW != null) { range = findValueRange(this.chartData.matrixW, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 446: if (this.chartData.tableJ != null) { range = findValueRange(this.chartData.tableJ, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 447: if (this.chartData.tableI != null) { range = findValueRange(this.chartData.tableI, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 448: if (this.chartData.matrixY != null) { range = findValueRange(this.chartData.matrixY, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 449: if (this.chartData.matrixQ != null) { range = findValueRange(this.chartData.matrixQ, 1); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 450: if (this.chartData.tableN != null) { range = findValueRange(this.chartData.tableN, 5); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 451: if (this.chartData.tableM != null) { range = findValueRange(this.chartData.tableM, 4); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 452: if (this.chartData.matrixA2 != null) { range = findValueRange(this.chartData.matrixA2, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 453: if (this.chartData.matrixX != null) { range = findValueRange(this.chartData.matrixX, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 454: if (this.chartData.matrixZ != null) { range = findValueRange(this.chartData.matrixZ, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 455: if (this.chartData.matrixB2 != null) { range = findValueRange(this.chartData.matrixB2, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 456: if (this.chartData.matrixV != null) { range = findValueRange(this.chartData.matrixV, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 457: if (this.chartData.tableL != null) { range = findValueRange(this.chartData.tableL, 3); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; this.chartData.scaleE = Math.max(this.chartData.scaleE, this.chartData.scaleC); this.chartData.scaleD = Math.min(this.chartData.scaleD, this.chartData.scaleB); } break;
        case 458: if (this.chartData.matrixC2 != null) { range = findValueRange(this.chartData.matrixC2, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 459: if (this.chartData.matrixD2 != null) { range = findValueRange(this.chartData.matrixD2, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        case 460: if (this.chartData.matrixE2 != null) { range = findValueRange(this.chartData.matrixE2, 2); this.highValue = range[0]; this.lowValue = range[1]; this.chartData.scaleE = this.highValue; this.chartData.scaleD = this.lowValue; } break;
        }
    }

    // Return the current render configuration (nodes and indicator matrices).
    public final RenderConfig getChartData() {
        return this.chartData;
    }

    // Save the current quote and K-line data to the market data cache.
    public final synchronized void saveToCache() {
        if (this.kLineRequest == null) {
            this.kLineRequest = new QuoteRecord();
            this.kLineRequest.copyFrom(this.host.quote);
        }
        if (!Codec.toText(this.host.quote.state.dataA).equals("")) {
            MarketDataManager.INSTANCE.setQuote(this.kLineRequest.state, this.host.quote);
        }
        KLineData kLineData = new KLineData();
        kLineData.setData(this.chartData, this.barCount, this.startIndex, this.endIndex,
                this.highValue, this.lowValue);
        MarketDataManager.INSTANCE.setKLine(this.kLineRequest.state, kLineData);
        if ((this.host.viewType & 0xFF00) == 35072) {
            this.frozen = true;
        } else {
            this.frozen = false;
        }
    }

    // Zoom in shows fewer, wider bars; shrink shows more (at least 10, at most all of them).
    public final void zoomIn() {
        setVisibleCount(this.visibleCount * 2 / 3);
    }

    public final void shrink() {
        setVisibleCount(this.visibleCount * 3 / 2);
    }

    // the window kept since the bars came from the cache gives way to the new one
    private synchronized void setVisibleCount(int count) {
        this.frozen = false;
        this.visibleCount = Math.max(10, Math.min(count, Math.max(10, this.barCount)));
        if (this.barCount > 0) {
            updateIndexRange(this.barCount, false);
            selectSubChart(RunState.subChart);
            if (RunState.subChart != 440) {
                computeRange();
            }
        }
        UiDispatcher.showStatus(6);
    }
}
