package com.lorsaren.market;

import static com.lorsaren.market.MarketLogin.idle;
import static com.lorsaren.market.MarketLogin.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.app.GridTable;
import com.app.network.QuoteHost;
import com.app.network.RunState;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.MarketLogin.Check;
import com.lorsaren.stubs.QuoteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The contract page as the app reaches it: log in, tap a row of the quote list twice, and the
 * contract opens on its trend; its K-line, sub-charts, tick details, quote panel and the next
 * contract, against the quote stand-in's price series.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractPageTest {
    private MarketLogin stubs;
    private JMarketView market;

    @Before
    public void startServers() throws Exception {
        // every market trades all day, so today's series has its opening whenever the test runs
        stubs = new MarketLogin(MarketLogin.quoteData("0-1439"));
        RunState.kLinePeriod = 10;
        RunState.subChart = 440;
        // the bars and trends cached by an earlier test's screen
        com.app.market.MarketDataManager.INSTANCE = new com.app.market.MarketDataManager();
    }

    @After
    public void stopAll() {
        stubs.stop();
    }

    // logs in as MarketScreenTest does and waits for the first group's page
    private void logIn() throws Exception {
        market = stubs.open();
        waitFor("the list", new Check() {
            public boolean done() {
                return market.marketClient.quoteTable.records != null;
            }
        });
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a row of the list tapped until it opens: the first tap selects it, the next one opens it
    private void open(int row) throws Exception {
        float y = (row + 0.5f) * market.marketClient.quoteTable.rowHeight;
        if (market.marketClient.quoteTable.highlightRow != row) {
            tap(10, y);
        }
        tap(10, y);
        waitFor("the trend", new Check() {
            public boolean done() {
                return market.marketClient.trend.hasData;
            }
        });
    }

    private String title() throws Exception {
        market.quoteView.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));
        return ((TextView) market.findViewById(R.id.market_title)).getText().toString();
    }

    private void click(int id) {
        market.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRowTappedTwiceOpensItsTrendWhichPushesExtend() throws Exception {
        stubs.quotes.setPrice("IF2412", 3915.0f);
        stubs.quotes.setPrice("IF2412", 3918.2f);
        logIn();
        open(1);
        final QuoteHost host = market.marketClient;
        assertEquals("IF2412", com.search.Codec.encode(host.quote.instrument.key.code).trim());
        assertEquals(0x8400, host.viewType);
        int points = host.trend.pointCount;
        assertTrue(points > 0);
        assertEquals(3918.2f, host.trend.trendData.prices[points - 1], 0.001f);
        java.util.Calendar now = java.util.Calendar.getInstance();
        assertEquals("沪深300股指2412  " + (now.get(java.util.Calendar.MONTH) + 1) + "/"
                + now.get(java.util.Calendar.DAY_OF_MONTH), title());
        // a trade later: the push moves the trend's last point
        stubs.quotes.setPrice("IF2412", 3921.4f);
        waitFor("the pushed price", new Check() {
            public boolean done() {
                return host.trend.trendData.prices[host.trend.pointCount - 1] == 3921.4f;
            }
        });
    }

    // before the session opens the trend's reply has no points, and the title still the day
    @Test
    public void beforeTheSessionOpensTheTrendsTitleHasItsDay() throws Exception {
        stubs.quotes.stop();
        stubs.quotes = new QuoteServer(MarketLogin.quoteData(Math.min(minuteOfDay() + 5, 1439) + "-1439"),
                QuoteServer.DEFAULT_PORT);
        stubs.quotes.start();
        logIn();
        open(1);
        assertEquals(0, market.marketClient.trend.pointCount);
        java.util.Calendar now = java.util.Calendar.getInstance();
        assertEquals("沪深300股指2412  " + (now.get(java.util.Calendar.MONTH) + 1) + "/"
                + now.get(java.util.Calendar.DAY_OF_MONTH), title());
        // no tick details yet; the first pushed one is the only row
        click(R.id.chart_detail);
        final com.app.network.TradeGrid detail = market.marketClient.detail;
        waitFor("the tick details", new Check() {
            public boolean done() {
                return detail.loaded;
            }
        });
        stubs.quotes.setPrice("IF2412", 3915.0f);
        waitFor("the pushed tick", new Check() {
            public boolean done() {
                return "3915.0".equals(detail.getGrid().cells[1][1].label.getText());
            }
        });
        assertEquals(1, detail.getRecords().length);
    }

    // weekdays among the days before today that the stand-in's series covers, and today
    private static int tradingDays() {
        int n = 1;
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (int d = 1; d <= 60; d++) {
            c.add(java.util.Calendar.DATE, -1);
            int w = c.get(java.util.Calendar.DAY_OF_WEEK);
            n += w == java.util.Calendar.SATURDAY || w == java.util.Calendar.SUNDAY ? 0 : 1;
        }
        return n;
    }

    private void waitForBars(final int period) throws Exception {
        final com.app.network.KLineController kline = market.marketClient.kline;
        waitFor("bars of period " + period, new Check() {
            public boolean done() {
                return kline.barCount > 0 && RunState.kLinePeriod == period
                        && kline.getChartData().viewType == (0x8900 | period);
            }
        });
    }

    @Test
    public void theKLineShowsDayBarsThenWeeksAndACountOfDays() throws Exception {
        logIn();
        open(1);
        com.app.network.KLineController kline = market.marketClient.kline;
        click(R.id.chart_kline);
        waitForBars(10);
        assertEquals(0x890a, market.marketClient.viewType);
        assertEquals(tradingDays(), kline.barCount);
        assertEquals(3912.4, kline.getChartData().bars[kline.barCount - 1].close, 0.001);
        assertEquals("沪深300股指2412  日线", title());
        click(R.id.chart_period);
        waitForBars(11);
        assertTrue(kline.barCount >= 9 && kline.barCount <= 11);
        assertEquals("沪深300股指2412  周线", title());
        // the count of days as the K-line settings saved it: 5 trading days a bar (156)
        com.search.AppConfig.getInstance().minutesDays.save(5, 12);
        click(R.id.chart_period);
        waitForBars(20);
        assertEquals("沪深300股指2412  月线", title());
        click(R.id.chart_period);
        waitForBars(12);
        assertEquals((tradingDays() + 4) / 5, kline.barCount);
        assertEquals(kline.barCount, kline.limit); // the visible range is worked out from it
        assertEquals("沪深300股指2412  5日", title());
    }

    // back on a contract whose trend is cached: the server's minutes from its last point on
    @Test
    public void theTrendContinuesFromTheCacheWithTheMinutesSince() throws Exception {
        stubs.quotes.setPrice("IF2412", 3915.0f);
        logIn();
        open(1);
        final QuoteHost host = market.marketClient;
        final int points = host.trend.pointCount;
        long lots = host.trend.trendData.volumes[points - 1];
        click(R.id.chart_next);
        waitFor("the next contract's trend", new Check() {
            public boolean done() {
                return host.trend.pointCount > 0 && host.trend.trendData.prices[host.trend.pointCount - 1] == 5830.8f;
            }
        });
        market.lastClickTime = 0;
        click(R.id.chart_prev);
        waitFor("the trend continued", new Check() {
            public boolean done() {
                return host.trend.pointCount >= points && host.trend.trendData.prices[host.trend.pointCount - 1] == 3915.0f;
            }
        });
        assertEquals(lots, host.trend.trendData.volumes[points - 1]);
    }

    @Test
    public void theSubChartButtonComputesTheNextIndicatorFromTheBars() throws Exception {
        logIn();
        open(1);
        click(R.id.chart_kline);
        waitForBars(10);
        com.app.network.KLineController kline = market.marketClient.kline;
        com.game.packet.ChartData bars = kline.getChartData();
        assertNull(bars.macd[0]);
        click(R.id.chart_cycle);
        assertEquals(441, RunState.subChart);
        // MACD: DIF, DEA and the bar 2 * (DIF - DEA) for every bar, their range the sub-chart's
        int last = kline.barCount - 1;
        assertEquals(kline.barCount, bars.macd[0].length);
        assertEquals(2 * (bars.macd[0][last] - bars.macd[1][last]), bars.macd[2][last], 1e-9);
        assertTrue(bars.indicatorMax >= bars.macd[0][last] && bars.indicatorMin <= bars.macd[0][last]);
        title(); // the chart with its MACD sub-chart draws
        // zoom in: fewer of the last bars on the chart
        click(R.id.chart_zoom_in);
        assertEquals(40, kline.visibleCount);
        assertEquals(last, kline.endIndex);
        assertEquals(kline.barCount - 40, kline.startIndex);
    }

    // the first contract's tick details, opened from the list
    private com.app.network.TradeGrid tickDetails() throws Exception {
        logIn();
        open(1);
        click(R.id.chart_detail);
        final com.app.network.TradeGrid detail = market.marketClient.detail;
        waitFor("the tick details", new Check() {
            public boolean done() {
                return detail.loaded;
            }
        });
        return detail;
    }

    @Test
    public void theTickDetailsShowTodaysTradesAndAPushedOneOnTop() throws Exception {
        stubs.quotes.setPrice("IF2412", 3915.0f);
        com.app.network.TradeGrid detail = tickDetails();
        // the opening trade and the one at 3915.0, newest on top
        assertEquals(2, detail.getRecords().length);
        assertEquals("3915.0", detail.getGrid().cells[1][1].label.getText());
        assertEquals("3912.4", detail.getGrid().cells[2][1].label.getText());
        // the opening at the trend's first minute, 00:00
        assertEquals(" 00:00", detail.getGrid().cells[2][0].label.getText());
        java.util.Calendar now = java.util.Calendar.getInstance();
        assertEquals("沪深300股指2412  " + (now.get(java.util.Calendar.MONTH) + 1) + "/"
                + now.get(java.util.Calendar.DAY_OF_MONTH), title());
        stubs.quotes.setPrice("IF2412", 3911.0f);
        waitFor("the pushed tick", new Check() {
            public boolean done() {
                return detail.getRecords().length == 3;
            }
        });
        assertEquals("3911.0", detail.getGrid().cells[1][1].label.getText());
        assertTrue(detail.getGrid().cells[1][2].label.getText().startsWith("-"));
        // the table rebuilt keeps its rows
        detail.reset();
        assertEquals("3911.0", detail.getGrid().cells[1][1].label.getText());
    }

    // a reply cut inside a record: the tick list and a pushed tick keep only whole records, a
    // cut bar leaves the K-line as it was
    @Test
    public void aReplyCutInsideARecordAddsNoHalfTickOrBar() throws Exception {
        com.app.network.TradeGrid detail = tickDetails();
        int id = detail.getRecords()[0].time;
        int key = com.game.packet.LevelConfig.codeLength + 2;
        // 151: the key and position (key + 17 bytes), one whole tick (19) and 4 bytes of the next;
        // the length is two ticks as TradeGrid counts them (key + 13 for the position)
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.write(new byte[key + 17]);
        out.writeInt(id);
        out.write(new byte[15]);
        out.writeInt(id);
        assertTrue(detail.handlePacket(cut(bytes), header(151, 15 + key + 13 + 2 * 19)));
        assertEquals(1, detail.getRecords().length);
        // 251: the contract's key, then 4 bytes of its tick
        bytes.reset();
        market.marketClient.quote.instrument.key.write(out);
        out.writeInt(id);
        assertTrue(detail.handlePacket(cut(bytes), header(251, 15 + key + 19)));
        assertEquals(1, detail.getRecords().length);
        click(R.id.chart_kline);
        waitForBars(10);
        com.app.network.KLineController kline = market.marketClient.kline;
        int bars = kline.barCount;
        // 150 appending: the K-line's key, period, counts, one whole bar (28) and 8 bytes of the next
        bytes.reset();
        kline.kLineRequest.instrument.key.write(out);
        out.write(new byte[] { 10, 0, 0, 0, 0, 0, 0 });
        out.write(new byte[28 + 8]);
        com.game.packet.PacketHeader head = header(150, 15 + key + 7 + 2 * 28);
        head.body.mode = 1;
        kline.onDataReceived(cut(bytes), head);
        assertEquals(bars, kline.barCount);
    }

    private static java.io.DataInputStream cut(java.io.ByteArrayOutputStream bytes) {
        return new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
    }

    private static com.game.packet.PacketHeader header(int type, int length) {
        com.game.packet.PacketHeader head = new com.game.packet.PacketHeader();
        head.body.type = (short) type;
        head.dataLength = length;
        return head;
    }

    private String panelText(int id) {
        return ((TextView) market.findViewById(id)).getText().toString();
    }

    @Test
    public void theQuotePanelIsTheFuturesOneForAFutureAndTheIndexOneForAnIndex() throws Exception {
        stubs.quotes.setPrice("IF2412", 3918.2f);
        logIn();
        open(1);
        assertEquals("3912.4", panelText(R.id.tvfutureOpenQuotation));
        assertEquals("3918.2", panelText(R.id.tvfutureMax));
        assertEquals("3912.4", panelText(R.id.tvfutureMin));
        assertEquals("3912.4", panelText(R.id.tvfutureHarYes));
        // 仓差: the day's change of open interest, which the list's 日增仓 takes from the same quote
        long change = market.marketClient.quote.openInterest - market.marketClient.quote.prevInterest;
        assertEquals(change == 0 ? "-" : change + ".00", panelText(R.id.tvfutureReQuantity));
        market.onBackPressed();
        assertEquals(0x8800, market.marketClient.viewType);
        waitFor("the list's page asked again", new Check() {
            public boolean done() {
                return market.marketClient.requestType == 0;
            }
        });
        // the index group: its contract gets the index panel in the same place
        market.marketClient.requestGroupPage((short) 6, (byte) 1, 0, 15);
        waitFor("the index group", new Check() {
            public boolean done() {
                return market.marketClient.quoteTable.records != null
                        && market.marketClient.quoteTable.records[0].instrument.key.market == 5;
            }
        });
        market.marketClient.trend.hasData = false;
        open(1);
        assertEquals("3905.12", panelText(R.id.tvindexOpen));
        assertNull(market.findViewById(R.id.tvfutureMax));
    }

    // a quote with an empty deeper bid level, and open interest up by one lot
    @Test
    public void theFuturesPanelSkipsAnEmptyLevelAndShowsARiseOfOneInRed() throws Exception {
        android.view.View layout = android.view.LayoutInflater.from(Robolectric.buildActivity(android.app.Activity.class).get())
                .inflate(R.layout.layout_futures_taxis_table, null);
        com.lorsaren.market.update.FuturesHeaderView panel = new com.lorsaren.market.update.FuturesHeaderView(layout, null);
        com.game.packet.QuoteRecord q = new com.game.packet.QuoteRecord();
        q.pe = 1F;
        q.buyDepth = 2;
        q.buyLevels = new com.game.packet.PriceLevel[] { new com.game.packet.PriceLevel(), null };
        q.buyLevels[0].volume = 30;
        q.sellDepth = 1;
        q.sellLevels = new com.game.packet.PriceLevel[] { new com.game.packet.PriceLevel() };
        q.sellLevels[0].volume = 10;
        panel.onQuoteUpdate(q, (short) 1, 1);
        assertEquals("50.00%", ((TextView) layout.findViewById(R.id.tvfutureAppoint)).getText().toString());
        TextView change = (TextView) layout.findViewById(R.id.tvfutureReQuantity);
        assertEquals("1.00", change.getText().toString());
        assertEquals(android.graphics.Color.RED, change.getCurrentTextColor());
    }

    @Test
    public void nextOpensTheFollowingContractOfTheListAndWrapsAtItsEnd() throws Exception {
        logIn();
        open(1);
        final QuoteHost host = market.marketClient;
        click(R.id.chart_next);
        waitFor("the next contract's trend", new Check() {
            public boolean done() {
                return host.trend.pointCount > 0 && host.trend.trendData.prices[host.trend.pointCount - 1] == 5830.8f;
            }
        });
        assertEquals("中证500股指2412", com.search.Codec.toText(host.quote.instrument.name));
        assertEquals(1, market.quotePosition);
        assertTrue(title().startsWith("中证500股指2412  "));
        // from the list's last contract, next goes to its first
        market.lastClickTime = 0;
        market.quotePosition = market.quoteCount - 1;
        click(R.id.chart_next);
        assertEquals(0, market.quotePosition);
        assertEquals("沪深300股指2412", com.search.Codec.toText(host.quote.instrument.name));
    }

    // away on the K-line page and back: the contract of the row, over its own bars
    @Test
    public void prevAndNextShowTheContractOfTheRowTheyMoveTo() throws Exception {
        logIn();
        open(1);
        click(R.id.chart_kline);
        waitForBars(10);
        int[] moves = { R.id.chart_next, R.id.chart_next, R.id.chart_prev, R.id.chart_prev };
        for (int i = 0; i < moves.length; i++) {
            market.lastClickTime = 0;
            click(moves[i]);
            waitForBars(10);
        }
        assertEquals(0, market.quotePosition);
        assertEquals("沪深300股指2412  日线", title());
        com.app.network.KLineController kline = market.marketClient.kline;
        assertEquals(3912.4, kline.getChartData().bars[kline.barCount - 1].close, 0.001);
    }

    private void fling(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int dot() {
        int[] ids = { R.id.trend_kline_change_page_p1, R.id.trend_kline_change_page_p2, R.id.trend_kline_change_page_p3 };
        for (int i = 0; i < ids.length; i++) {
            android.widget.ImageView v = (android.widget.ImageView) market.findViewById(ids[i]);
            if (shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.icon_page_press) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void swipesTheToggleAndATapMoveBetweenThePagesAndOpenThePanelOverlay() throws Exception {
        logIn();
        open(1);
        ChartController chart = market.chart;
        assertEquals(0, dot());
        // left from the trend: the K-line; right from there: the trend; right again: the details
        fling(400, 100);
        assertEquals(ChartController.KLINE, chart.screen);
        assertEquals(1, dot());
        fling(100, 400);
        assertEquals(ChartController.TREND, chart.screen);
        fling(100, 400);
        assertEquals(ChartController.DETAIL, chart.screen);
        assertEquals(2, dot());
        // left from the details: the trend again
        fling(400, 100);
        assertEquals(ChartController.TREND, chart.screen);
        // the toggle switches to the K-line 400 ms later
        click(R.id.chart_toggle);
        assertEquals(ChartController.TREND, chart.screen);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(ChartController.KLINE, chart.screen);
        // a tap on the chart: the quote panel, moved into the overlay
        tap(200, 300);
        android.content.Intent overlay = shadowOf(market).getNextStartedActivity();
        assertEquals(com.lorsaren.market.update.TaxisTableActivity.class.getName(), overlay.getComponent().getClassName());
        com.lorsaren.market.update.TaxisTableActivity taxis = Robolectric
                .buildActivity(com.lorsaren.market.update.TaxisTableActivity.class, overlay).setup().get();
        assertEquals("3912.4", ((TextView) taxis.findViewById(R.id.tvfutureOpenQuotation)).getText().toString());
        // the quote link down for good while the overlay shows: its dialog offers to connect again
        MarketLogin.inFront();
        chart.taxisState = 5;
        taxis.handleAction(81);
        assertEquals("行情连接已中断，是否重新连接？",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, chart.taxisState);
        taxis.findViewById(R.id.taxis_table_cancel).performClick();
        assertTrue(taxis.isFinishing());
    }

    @Test
    public void minutesWithoutTradesRepeatTheLastPriceWithNoVolume() throws Exception {
        int first = minuteOfDay();
        stubs.quotes.setPrice("IF2412", 3915.0f);
        logIn();
        open(1);
        int last = minuteOfDay();
        com.app.network.TrendSyncer trend = market.marketClient.trend;
        // a point for every minute of the day up to the reply: the opening at 00:00 and the trade
        assertTrue(trend.pointCount + " points", trend.pointCount >= first + 1 && trend.pointCount <= last + 1);
        assertEquals(3915.0f, trend.trendData.prices[trend.pointCount - 1], 0.001f);
        if (first > 1) {
            assertEquals(3912.4f, trend.trendData.prices[first / 2], 0.001f);
            assertEquals(0, trend.trendData.volumes[first / 2]);
        }
    }

    private static int minuteOfDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
    }

    @Test
    public void theDayBarFollowsPushesAndContinuesFromTheCache() throws Exception {
        logIn();
        open(1);
        final com.app.network.KLineController kline = market.marketClient.kline;
        click(R.id.chart_kline);
        waitForBars(10);
        final int days = kline.barCount;
        // a push: today's bar takes the trade, no bar is added
        stubs.quotes.setPrice("IF2412", 3930.0f);
        waitFor("the pushed trade in today's bar", new Check() {
            public boolean done() {
                return kline.getChartData().bars[days - 1].close == 3930.0;
            }
        });
        assertEquals(days, kline.barCount);
        assertEquals(3930.0, kline.getChartData().bars[days - 1].high, 0.001);
        // the next contract: this one's bars go to the cache; a trade meanwhile
        click(R.id.chart_next);
        waitForBars(10);
        stubs.quotes.setPrice("IF2412", 3940.0f);
        market.lastClickTime = 0;
        click(R.id.chart_prev);
        // back: the cached bars, then from the server the bars from the last cached one on
        waitFor("today's bar continued", new Check() {
            public boolean done() {
                return kline.barCount == days && kline.getChartData().bars[days - 1].close == 3940.0;
            }
        });
        assertEquals(3940.0, kline.getChartData().bars[days - 1].high, 0.001);
        assertEquals(3912.4, kline.getChartData().bars[days - 1].open, 0.001);
    }

    @Test
    public void theBollSubChartRangeTakesInItsLowerBandAndTheLows() throws Exception {
        logIn();
        open(1);
        click(R.id.chart_kline);
        waitForBars(10);
        while (RunState.subChart != 457) {
            click(R.id.chart_cycle);
        }
        com.app.network.KLineController kline = market.marketClient.kline;
        com.game.packet.ChartData bars = kline.getChartData();
        double lowest = Double.MAX_VALUE;
        for (int i = kline.startIndex; i <= kline.endIndex; i++) {
            lowest = Math.min(lowest, Math.min(bars.bars[i].low, bars.boll[2][i] == 2.147483647E9 ? lowest : bars.boll[2][i]));
        }
        assertTrue(bars.indicatorMin + " above " + lowest, bars.indicatorMin <= lowest);
    }
    @Test
    public void theNewsButtonShowsTheContractsNewsInPlaceOfTheChartsAndAChartTabBringsThemBack() throws Exception {
        logIn();
        open(1);
        click(R.id.chart_news);
        final com.lorsaren.market.update.NewsPanel news = market.newsPanel;
        assertEquals(android.view.View.GONE, market.quoteView.getVisibility());
        assertEquals(28928, market.marketClient.tabType);
        // IF2412's news title as the header row; a tap opens the titles under it
        waitFor("the news title", new Check() {
            public boolean done() {
                return ((TextView) news.listView.getAdapter().getView(0, null, news.listView)).getText().length() > 2;
            }
        });
        assertEquals("1　股指期货资讯", ((TextView) news.listView.getAdapter().getView(0, null, news.listView)).getText().toString());
        news.listView.performItemClick(null, 0, 0);
        waitFor("the titles", new Check() {
            public boolean done() {
                return news.listView.getAdapter().getCount() > 2;
            }
        });
        assertEquals("股指期货升水收窄", ((com.game.packet.NewsItem) news.listView.getAdapter().getItem(1)).content);
        // the K-line tab: the charts again; the button once more: the news; back: the list
        click(R.id.chart_kline);
        assertEquals(android.view.View.VISIBLE, market.quoteView.getVisibility());
        assertEquals(android.view.View.GONE, news.view.getParent() == null ? android.view.View.GONE
                : ((android.view.View) news.view.getParent()).getVisibility());
        click(R.id.chart_news);
        assertEquals(android.view.View.GONE, market.quoteView.getVisibility());
        click(R.id.chart_news);
        assertEquals(android.view.View.VISIBLE, market.quoteView.getVisibility());
        assertEquals(29184, market.marketClient.tabType);
        click(R.id.chart_news);
        market.onBackPressed();
        assertEquals(android.view.View.VISIBLE, market.quoteView.getVisibility());
        assertNull(market.quoteView.chart);
    }

    // drawn on the window's canvas, taller than the view, the chart fills its view and stops there
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp")
    public void theChartTakesItsSizeFromItsView() throws Exception {
        logIn();
        open(1);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        market.quoteView.draw(new Canvas(screen));
        int h = market.quoteView.getHeight();
        assertTrue(android.graphics.Color.red(screen.getPixel(0, h - 20)) > 0);
        assertEquals(android.graphics.Color.BLACK, screen.getPixel(0, h + 20));
    }

    // the guide over a chart until it is tapped, once a kind: the trend's, the K-line's
    @Test
    public void theTrendAndTheKLineShowTheirGuideTheFirstTime() throws Exception {
        logIn();
        open(1);
        assertTrue(market.guidePopup.isShowing());
        market.guidePopup.getContentView().performClick();
        com.app.network.MarketSettingsStore seen = com.search.AppConfig.getInstance().marketSettings;
        assertEquals(1, seen.guideTrend);
        assertEquals(0, seen.guideKline);
        click(R.id.chart_kline);
        assertTrue(market.guidePopup.isShowing());
        market.guidePopup.getContentView().performClick();
        assertEquals(1, seen.guideKline);
        click(R.id.chart_trend);
        assertFalse(market.guidePopup.isShowing());
    }
}
