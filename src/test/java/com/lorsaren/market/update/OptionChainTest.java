package com.lorsaren.market.update;

import static com.lorsaren.market.MarketLogin.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.network.QuoteHost;
import com.game.packet.MarketList;
import com.game.packet.PriceLevel;
import com.game.packet.QuoteRecord;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.MarketLogin;
import com.search.AppConfig;
import com.search.Codec;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The option chain as a user reaches it: the quote server's option series in the market
 * drop-down, an underlying's calls or puts by strike with the in-the-money rows shaded and the
 * boundary scrolled to, the sort the server is asked for, an option opened beside its underlying.
 * The stand-in's 豆粕 series: M2505 at 2735, strikes 2100-3200 by 50 (23); 白糖: 4900-7200 by 100 (24).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionChainTest {
    private MarketLogin stubs;
    private JMarketView market;

    @Before
    public void startServers() throws Exception {
        stubs = new MarketLogin(MarketLogin.quoteData(null)); // prices move only when a test moves them
    }

    @After
    public void stopAll() {
        stubs.stop();
    }

    // logs in and waits for the first group's page and the option series
    private void logIn() throws Exception {
        market = stubs.open();
        for (int i = 0; i < 200 && (market.marketClient.quoteTable.records == null || !market.marketClient.stockManager.hasStocks()); i++) {
            idle();
        }
        assertTrue(market.marketClient.stockManager.hasStocks());
    }

    private void pick(String title) throws Exception {
        market.findViewById(R.id.market_title).performClick();
        ListView list = (ListView) market.dropDown.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MarketList) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail(title + " is not in the drop-down");
    }

    private String title() {
        screen();
        return ((TextView) market.findViewById(R.id.market_title)).getText().toString();
    }

    private QuoteGridController grid() {
        return market.quoteView.grid;
    }

    private String cell(int row, int col) {
        QuoteGridController g = grid();
        return g == null || g.table.rowCount() <= row ? "" : g.table.cells[row][col].label.getText().trim();
    }

    private String underlying() {
        QuoteRecord q = market.marketClient.stockManager.getMainData();
        return q == null ? "" : Codec.formatCode(q.instrument.key.code);
    }

    // the chain shown with its underlying's quote: rows options, the first one's strike given
    private void waitForChain(String code, int rows, String firstStrike, String side) throws Exception {
        for (int i = 0; i < 200 && !(cell(rows, 0).length() > 0 && cell(1, 0).equals(firstStrike) && cell(1, 1).equals(side)
                && underlying().equals(code)); i++) {
            idle();
        }
        idle();
        assertEquals(code, underlying());
        assertEquals(rows + 1, grid().table.rowCount());
        assertEquals(firstStrike, cell(1, 0));
        assertEquals(side, cell(1, 1));
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the y of a table row on screen, the rows scrolled by firstRow
    private float rowY(int row) {
        return (row - grid().firstRow) * grid().rowHeight + grid().rowHeight / 2;
    }

    private Bitmap screen() {
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        market.quoteView.draw(new Canvas(b));
        return b;
    }

    // the colour the screen shows at the left edge of a table row
    private int shade(int row) {
        return screen().getPixel(1, (int) rowY(row));
    }

    @Test
    public void theDropDownListsTheOptionSeriesBeforeTheFavourites() throws Exception {
        logIn();
        market.findViewById(R.id.market_title).performClick();
        ListAdapter items = ((ListView) market.dropDown.getContentView()).getAdapter();
        int n = items.getCount();
        assertEquals("豆粕期权", ((MarketList) items.getItem(n - 3)).getTitle());
        assertEquals("白糖期权", ((MarketList) items.getItem(n - 2)).getTitle());
        assertEquals("自选板块", ((MarketList) items.getItem(n - 1)).getTitle());
    }

    @Test
    public void anUnderlyingsCallsShowByStrike() throws Exception {
        logIn();
        pick("豆粕期权");
        waitForChain("M2505", 23, "2100", "购");
        assertEquals("豆粕期权", title());
        for (int r = 1; r <= 23; r++) {
            assertEquals(String.valueOf(2100 + 50 * (r - 1)), cell(r, 0));
            assertEquals("购", cell(r, 1));
        }
        // the 2100 call: its price is its intrinsic value against the underlying's 2735
        assertEquals("635.0", cell(1, 2));
        assertEquals("635.0", cell(1, 5));
        assertEquals("-", cell(1, 6)); // no time value
    }

    @Test
    public void theInTheMoneyRowsAreShaded() throws Exception {
        logIn();
        pick("豆粕期权");
        waitForChain("M2505", 23, "2100", "购");
        // calls below 2735 are in the money: rows 2-13 (row 1 is the selected one)
        assertEquals(0xFF280000, shade(12));
        assertEquals(0xFF280000, shade(13));
        assertEquals(0xFF000000, shade(14));
        assertEquals(0xFF000000, shade(15));
    }

    @Test
    public void theChainScrollsToTheInTheMoneyBoundary() throws Exception {
        logIn();
        pick("豆粕期权");
        waitForChain("M2505", 23, "2100", "购");
        int offset = grid().table.getOffset();
        assertTrue(offset > 0);
        assertEquals(grid().firstRow * grid().rowHeight, offset);
        // the last call in the money (2700, row 13) is in the middle of the rows on screen
        int y = 13 * grid().rowHeight - offset;
        int height = grid().table.getViewportSize();
        assertTrue(y > height / 3 && y < height * 2 / 3);
    }

    @Test
    public void theCallPutHeaderAsksTheServerForThePuts() throws Exception {
        logIn();
        pick("豆粕期权");
        waitForChain("M2505", 23, "2100", "购");
        tap(grid().columnWidths[0] * 3 / 2, grid().rowHeight / 2); // the 购/沽 header
        waitForChain("M2505", 23, "2100", "沽");
        for (int r = 1; r <= 23; r++) {
            assertEquals(String.valueOf(2100 + 50 * (r - 1)), cell(r, 0));
            assertEquals("沽", cell(r, 1));
        }
        // puts above 2735 are in the money now: the 3200 put is worth 465
        assertEquals("465.0", cell(23, 5));
        assertEquals(0xFF000000, shade(13));
        assertEquals(0xFF280000, shade(14));
    }

    @Test
    public void aSecondTapOpensTheOptionBesideItsUnderlying() throws Exception {
        logIn();
        pick("豆粕期权");
        waitForChain("M2505", 23, "2100", "购");
        tap(10, rowY(13)); // the 2700 call: selected
        assertNull(market.quoteView.chart);
        tap(10, rowY(13)); // opened
        assertNotNull(market.quoteView.chart);
        assertEquals("M2505-C-2700", Codec.formatCode(market.marketClient.quote.instrument.key.code));
        TextView strike = (TextView) market.getTaxisTableView().currentView().findViewById(R.id.tvoptionsExercisePrice);
        TextView intrinsic = (TextView) market.getTaxisTableView().currentView().findViewById(R.id.tvoptionsInnerValue);
        assertEquals("2700", strike.getText().toString());
        assertEquals("35.0", intrinsic.getText().toString()); // 2735 - 2700
        // the series expires 45 days after the stand-in started
        TextView days = (TextView) market.getTaxisTableView().currentView().findViewById(R.id.tvoptionsRemainderDays);
        assertEquals("45", days.getText().toString());
        // the underlying moves past 2750 meanwhile; back, the chain is asked anew
        stubs.quotes.setPrice("M2505", 2760);
        for (int i = 0; i < 100 && market.marketClient.subscription.getCurrent().lastPrice != 2760; i++) {
            idle();
        }
        for (int i = 0; i < 5; i++) {
            idle(); // the options' pushes too, to the open option's page
        }
        market.onBackPressed();
        assertEquals(QuoteHost.OPTION_CHAIN, market.marketClient.viewType & 0xff00);
        for (int i = 0; i < 100 && !cell(14, 5).equals("10.0"); i++) {
            idle();
        }
        assertEquals("10.0", cell(14, 5)); // the 2750 call
        assertNull(market.quoteView.chart);
    }

    // faults the chain's rules rest on

    @Test
    public void aChainOneRowLongerThanTheLastShowsAllItsRowsShaded() throws Exception {
        logIn();
        pick("豆粕期权");
        waitForChain("M2505", 23, "2100", "购");
        pick("白糖期权");
        waitForChain("SR2505", 24, "4900", "购");
        assertEquals("7200", cell(24, 0));
        // SR2505 at 5912: the 5900 call (row 11) is the last in the money, scrolled to
        assertEquals(0xFF280000, shade(11));
        assertEquals(0xFF000000, shade(12));
        assertTrue(grid().firstRow > 0);
    }

    @Test
    public void theCornerReversesTheStrikesAndTheShadedSideFollows() throws Exception {
        logIn();
        pick("豆粕期权");
        waitForChain("M2505", 23, "2100", "购");
        tap(10, grid().rowHeight / 2);
        waitForChain("M2505", 23, "3200", "购");
        assertEquals("2100", cell(23, 0));
        // the quotes asked again in the new order keep it, the calls in the money at the bottom
        assertEquals(0xFF000000, shade(10));
        assertEquals(0xFF280000, shade(11));
    }

    @Test
    public void afterADragTheRowsSettleTouchComesBackAndUpdatesDoNotScrollBack() throws Exception {
        logIn();
        pick("豆粕期权");
        waitForChain("M2505", 23, "2100", "购");
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        Thread.sleep(400);
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertFalse(grid().interactive);
        for (int i = 0; i < 100 && !grid().interactive; i++) {
            idle();
        }
        assertTrue(grid().interactive);
        assertEquals(0, grid().scrollAxis);
        int offset = grid().table.getOffset();
        assertEquals(grid().firstRow * grid().rowHeight, offset);
        // a tap selects again
        tap(10, rowY(grid().firstRow + 2));
        assertEquals(grid().firstRow + 1, market.marketClient.stockManager.currentIndex);
        // the underlying moves: the chain is updated where the user left it
        stubs.quotes.setPrice("M2505", 2752);
        for (int i = 0; i < 100 && market.marketClient.stockManager.getMainData().lastPrice != 2752; i++) {
            idle();
        }
        idle();
        assertEquals(offset, grid().table.getOffset());
    }

    @Test
    public void aTapBelowAShortChainsLastRowKeepsTheSelection() throws Exception {
        stubs.stop();
        MarketLogin.waitForPorts();
        Properties data = MarketLogin.quoteData(null);
        data.setProperty("series.1", "6:M2505:豆粕期权:2600:2800:50:45:1:10");
        stubs = new MarketLogin(data);
        logIn();
        pick("豆粕期权");
        waitForChain("M2505", 5, "2600", "购");
        grid().selectRowAt(rowY(6));
        grid().updateCells();
        assertEquals(0xFF414141, shade(1));
    }

    // the user's columns 委比% and 委差 over a book whose deeper levels are empty
    @Test
    public void theDepthColumnsSkipAnEmptyLevelAndSignTheRatioOnce() throws Exception {
        logIn();
        AppConfig.getInstance().optionsTaxisCache.focusData = new byte[] { 32, 33, 29, 30 };
        try {
            pick("豆粕期权");
            waitForChain("M2505", 23, "2100", "购");
            QuoteRecord q = market.marketClient.stockManager.getDataAt(0);
            q.buyDepth = 2;
            q.buyLevels = new PriceLevel[] { new PriceLevel(), null };
            q.buyLevels[0].volume = 100;
            q.sellDepth = 2;
            q.sellLevels = new PriceLevel[] { new PriceLevel(), null };
            q.sellLevels[0].volume = 300;
            grid().updateCells();
            assertEquals("-50.00", cell(1, 2));
        } finally {
            AppConfig.getInstance().optionsTaxisCache.focusData = null;
        }
    }
}
