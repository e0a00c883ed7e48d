/*
 * Exercises the market screen's quote list through touches, keys and clicks against the
 * MarketLogin stub servers. Each test logs in with open, waits for the first data row, then reads
 * the cells of the QuoteTable's GridTable and the screen title, drawing the quote view before the
 * title is read. Drags and sideways moves go through listPager, which turns touch off while it
 * settles, so drag waits for listPager.enabled before it starts. The shared CacheManager's
 * messages and record heads are cleared after each test, and the pager's scroll timer is
 * cancelled.
 */
package com.lorsaren.market;

import static com.lorsaren.market.MarketLogin.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.GridTable;
import com.app.cache.CacheManager;
import com.app.network.QuoteTable;
import com.game.packet.MessageItem;
import com.lorsaren.haitongqihuo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The quote list as a user works it after the log-in: pages, sorting, selecting, the market
 * drop-down, the query-code keypad, the favourites, and a message waiting on entry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the list measures its columns with real text widths
public class QuoteListTest {
    private MarketLogin stubs;
    private JMarketView market;

    @Before
    public void startServers() throws Exception {
        stubs = new MarketLogin(MarketLogin.quoteData(null));
        // the app's process is in front: dialogs show at once
        MarketLogin.inFront();
    }

    @After
    public void stopAll() {
        stubs.stop();
        // market stays null if a test fails before logIn.
        if (market != null) {
            market.listPager.cancelScrollTimer();
        }
        CacheManager.getInstance(null).getMessages().clear();
        CacheManager.getInstance(null).getRecordHeads().clear();
    }

    private void logIn() throws Exception {
        market = stubs.open();
        waitForCell(1, 0, "沪深300股指2412");
    }

    private QuoteTable list() {
        return market.marketClient.quoteTable;
    }

    private String cell(int row, int col) {
        GridTable grid = list().grid;
        // No grid yet, or a row past the grid, reads as empty, so waitForCell keeps polling
        // instead of throwing. The label is trimmed before the comparison.
        return grid == null || grid.rowCount() <= row ? "" : grid.cells[row][col].label.getText().trim();
    }

    private void waitForCell(int row, int col, String text) throws Exception {
        // Polls up to 200 idle rounds, then asserts so a mismatch reports the cell's actual text.
        for (int i = 0; i < 200 && !cell(row, col).equals(text); i++) {
            idle();
        }
        assertEquals(text, cell(row, col));
    }

    private String title() {
        // Draws onto a 480x800 bitmap first, so the title matches the page now shown before it is
        // read.
        market.quoteView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return ((TextView) market.findViewById(R.id.market_title)).getText().toString();
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    // a drag from one height to another, held long enough for the grid to follow it
    private void drag(float fromY, float toY) throws Exception {
        for (int i = 0; i < 100 && !market.listPager.enabled; i++) {
            idle();
        }
        assertTrue("touch is on again after the last drag", market.listPager.enabled);
        touch(MotionEvent.ACTION_DOWN, 100, fromY);
        touch(MotionEvent.ACTION_MOVE, 100, toY);
        Thread.sleep(400);
        touch(MotionEvent.ACTION_UP, 100, toY);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private float rowY(int row) {
        // Gives the centre of a row; row 0 is the header. With a rowHeight of 40, rowY(3) is 3*40
        // + 20 = 140.
        return row * list().rowHeight + list().rowHeight / 2;
    }

    /**
     * Clicks the title to open the drop-down, picks an entry, and checks that the drop-down has
     * closed.
     */
    private void pick(int position) throws Exception {
        market.findViewById(R.id.market_title).performClick();
        assertTrue(market.dropDown.isShowing());
        ((ListView) market.dropDown.getContentView()).performItemClick(null, position, position);
        assertFalse(market.dropDown.isShowing());
    }

    @Test
    public void swipesAndTheListEdgeMoveToTheNextAndPreviousPage() throws Exception {
        logIn();
        // the header and the page's rows fit the list on screen
        assertTrue(list().visibleRows * list().rowHeight <= market.quoteView.getHeight());
        drag(400, 250); // up: the next page, the group's 16th
        waitForCell(1, 0, "沪锌2501");
        // Pages hold fifteen rows, so the first is [1-15] and the second holds only the 16th.
        assertEquals("主力合约 [16-16]", title());
        drag(250, 400); // down: back
        waitForCell(1, 0, "沪深300股指2412");
        assertEquals("主力合约 [1-15]", title());
        // the key down on the last row goes on to the next page
        list().highlightRow = 15;
        market.quoteView.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        waitForCell(1, 0, "沪锌2501");
        assertEquals(1, list().highlightRow);
    }

    @Test
    public void aSidewaysDragSnapsToAColumnEdgeAndTouchComesBack() throws Exception {
        logIn();
        GridTable grid = list().grid;
        // The second column's width is the unit for the sideways move.
        int column = list().colWidths[1];
        touch(MotionEvent.ACTION_DOWN, 300, rowY(5));
        // A leftward move of one and a half widths; for an 80 px column that is 120 px.
        touch(MotionEvent.ACTION_MOVE, 300 - column * 3 / 2, rowY(5));
        Thread.sleep(400);
        touch(MotionEvent.ACTION_UP, 300 - column * 3 / 2, rowY(5));
        // Touch is off right after the up, while the snap runs, and comes back once it settles.
        assertFalse(market.listPager.enabled);
        for (int i = 0; i < 100 && !market.listPager.enabled; i++) {
            idle();
        }
        assertTrue(market.listPager.enabled);
        assertEquals(2 * column, grid.getOffsetX()); // past a third of the second column: on to its end
        assertEquals(2, grid.getScroll());
    }

    @Test
    public void aHeaderTapSortsByItsColumnAgainReversesAndTheCornerResets() throws Exception {
        logIn();
        // Five pixels inside the left edge of the price header cell.
        float x = list().grid.cells[0][1].getBounds().left + 5; // 现价
        tap(x, rowY(0));
        waitForCell(1, 0, "沪铜2501"); // the highest price first
        assertEquals("74560", cell(1, 1));
        // A second tap on the same header reverses the order.
        tap(x, rowY(0));
        waitForCell(1, 0, "黄金2506"); // then the lowest
        assertEquals(16, list().groupKey);
        // A tap at x 5 hits the header's corner cell, which restores the original order.
        tap(5, rowY(0));
        waitForCell(1, 0, "沪深300股指2412");
        assertEquals("中证500股指2412", cell(2, 0));
        assertFalse(list().useLegacyFormat);
    }

    @Test
    public void aTapSelectsARowAndATapBelowTheListKeepsTheSelection() throws Exception {
        logIn();
        pick(1); // four rows
        waitForCell(4, 0, "十年国债2503");
        // The first tap selects row 3.
        tap(100, rowY(3));
        assertEquals(3, list().highlightRow);
        tap(100, rowY(3)); // again: it opens (the contract page), still selected
        assertEquals(3, list().highlightRow);
        // Row 6 lies below the four data rows, so the tap leaves the selection alone.
        tap(100, rowY(6));
        assertEquals(3, list().highlightRow);
    }

    @Test
    public void theDropDownSwitchesTheListToAnotherGroup() throws Exception {
        logIn();
        pick(1);
        waitForCell(1, 0, "沪深300股指2412");
        waitForCell(2, 0, "上证50股指2412");
        assertEquals("十年国债2503", cell(4, 0));
        assertEquals(4, list().getRecordCount());
        assertEquals("中金所 [1-4]", title());
        // The screen records the drop-down entry that was picked.
        assertEquals(1, market.selectedPosition);
        pick(3);
        waitForCell(1, 0, "豆粕2505");
        assertEquals("大商所 [1-4]", title());
    }

    @Test
    public void anEmptyQueryCodeIsRefusedThenTheKeypadsCodeIsFound() throws Exception {
        logIn();
        market.findViewById(R.id.market_search).performClick();
        AlertDialog keypad = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // OK with an empty code shows the length alert over the keypad. The keypad stays attached
        // and the list is unchanged.
        keypad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请输入长度大于0小于7的查询码",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue("the keypad stays open", keypad.getWindow().getDecorView().isAttachedToWindow());
        assertEquals("沪深300股指2412", cell(1, 0));

        // R and U follow Btnzimu and the digits follow numberBtn, which types RU2505.
        int[] keys = { R.id.Btnzimu, R.id.RBtn, R.id.UBtn, R.id.numberBtn, R.id.Btn2, R.id.Btn5, R.id.Btn0, R.id.Btn5 };
        for (int i = 0; i < keys.length; i++) {
            keypad.findViewById(keys[i]).performClick();
        }
        assertEquals("RU2505", ((EditText) keypad.findViewById(R.id.query_edit)).getText().toString());
        keypad.findViewById(R.id.Btnsh).performClick(); // an exchange key searches at once
        waitForCell(1, 0, "橡胶2505");
        assertEquals(1, list().getRecordCount());
        assertEquals("RU2505 [1-1]", title());
        // OK after a code has been found closes the keypad, and the searched list stays.
        keypad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse("the keypad closes", keypad.getWindow().getDecorView().isAttachedToWindow());
        waitForCell(1, 0, "橡胶2505");
    }

    @Test
    public void backFromASearchedContractShowsTheSearchedList() throws Exception {
        logIn();
        JViewQuote.market = 1; // the keypad's 上海 key
        // Submits the code directly, without the keypad.
        market.listPager.submitQueryCode("RU2505");
        waitForCell(1, 0, "橡胶2505");
        // The first tap selects row 1 and the second opens its contract page.
        tap(100, rowY(1));
        tap(100, rowY(1));
        assertNotNull("the contract page", market.quoteView.chart);
        market.onBackPressed();
        for (int i = 0; i < 20; i++) {
            idle(); // the reply of the list's request
        }
        waitForCell(1, 0, "橡胶2505");
        assertEquals("RU2505 [1-1]", title());
    }

    @Test
    public void theFavouritesAreListedFromTheStoreAndPaged() throws Exception {
        logIn();
        // the contract page's self-select: the first page's fifteen and two of 中金所
        for (int i = 0; i < 15; i++) {
            market.marketClient.addFavorite(list().records[i]);
        }
        // Adding a favourite twice does not duplicate it: the later total is 15 plus 2, which the
        // favourites title shows as [16-17].
        market.marketClient.addFavorite(list().records[0]); // already there
        pick(1);
        waitForCell(2, 0, "上证50股指2412");
        market.marketClient.addFavorite(list().records[1]);
        market.marketClient.addFavorite(list().records[3]);
        market.marketClient.favoriteList.clear(); // the list comes from the store

        // The last drop-down entry is the favourites group.
        pick(market.marketClient.markets.size() - 1);
        waitForCell(1, 0, "沪深300股指2412");
        assertEquals("自选板块 [1-15]", title());
        drag(400, 250);
        waitForCell(1, 0, "上证50股指2412");
        waitForCell(2, 0, "十年国债2503");
        assertEquals("自选板块 [16-17]", title());
        // the first page moved three rows on: the fourth to the last
        list().pageIndex = 0;
        list().rowOffset = 3;
        list().updateRecordsPage(market.marketClient.favoriteList);
        // Shifting 17 favourites on by three leaves 14 records, so row 1 shows the fourth
        // favourite.
        assertEquals(14, list().records.length);
        waitForCell(1, 0, "沪铜2501");
    }

    // the bid-ask lot difference and its percentage, more lots asked than bid: one minus sign
    @Test
    public void theLotDifferenceColumnsShowASingleMinus() throws Exception {
        // The column set is saved to futureTaxisCache before the log-in, so the list is built with
        // those columns.
        com.search.AppConfig.init(org.robolectric.RuntimeEnvironment.getApplication());
        com.app.network.ByteCache columns = com.search.AppConfig.getInstance().futureTaxisCache;
        columns.allLoadData = columns.focusData = new byte[] { 0, 1, 29, 30 };
        columns.save();
        logIn();
        // 3 lots bid, 5 asked
        waitForCell(1, 3, "-2");
        // The percentage column reads -25.00, which matches the -2 difference taken over the 8
        // lots in all.
        assertEquals("-25.00", cell(1, 2));
    }

    @Test
    public void aMessageThatCameBeforeTheScreenOpensItsDialog() throws Exception {
        // The item is in the cache before the screen exists. The loop polls because the screen's
        // check on entry starts the dialog only after some idle rounds.
        CacheManager.getInstance(null).add(new MessageItem(2, 7, "交割通知", "IF2412 将于周五交割", "", ""));
        logIn();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(market).getNextStartedActivity();
        }
        assertEquals(JQuoteMessageDialog.class.getName(), next.getComponent().getClassName());
        assertEquals(424, next.getIntExtra("iType", 0));
    }

    @Test
    public void anUnreadMessageClearedFromTheListStillOpensTheDialog() throws Exception {
        CacheManager.getInstance(null).add(new MessageItem(2, 7, "交割通知", "IF2412 将于周五交割", "", ""));
        // 清空 in the dialog took it from the list, and the dialog was left without its close
        JQuoteMessageDialog.clearMessages();
        logIn();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(market).getNextStartedActivity();
        }
        assertEquals(424, next.getIntExtra("iType", 0));
        // and again on the return to the screen
        stubs.marketControl.pause().stop().restart().start().resume();
        assertEquals(424, shadowOf(market).getNextStartedActivity().getIntExtra("iType", 0));
    }
}
