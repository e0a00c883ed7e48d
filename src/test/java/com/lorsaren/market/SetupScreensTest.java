/*
 * Drives the logged-in market screen end to end through the menu grid. Each test starts
 * MarketLogin's local servers, logs in to obtain the JMarketView, and opens a set-up or guide
 * screen from the menu. It then checks that the choice reaches the market list, the favourites,
 * the drop-down, saved preferences or the guide popups. The static helpers control, rows and shown
 * are shared with SetupRulesTest. Static state is cleared before the servers start and again after
 * they stop.
 */
package com.lorsaren.market;

import static com.lorsaren.market.MarketLogin.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.GridTable;
import com.app.network.LoadFocusStore;
import com.game.packet.MarketList;
import com.game.packet.QuoteRecord;
import com.lorsaren.NewGuideActivity;
import com.lorsaren.ScrollViewGroup;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.widget.NewGuideView;
import com.search.AppConfig;

import java.net.BindException;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The market screen arranged through its menu grid: the list's columns, the favourites, the block
 * menu; the feature guides. Logged in at the stand-ins, each screen opened from the menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the list measures its columns with real text widths
public class SetupScreensTest {
    /**
     * The servers for one test: created in startServers and stopped in stopAll.
     */
    private MarketLogin stubs;
    /**
     * Null until logIn runs. Every helper that reads the market screen needs it set.
     */
    private JMarketView market;

    @Before
    public void startServers() throws Exception {
        // Cleared before the servers start, so the login sees nothing an earlier test left behind.
        newProcess();
        // The quote data is read once, outside the retry loop, so a retry repeats only the bind.
        Properties data = MarketLogin.quoteData(null);
        // the last test's ports may take a moment to be free again
        for (int i = 0; ; i++) {
            try {
                stubs = new MarketLogin(data);
                return;
            } catch (BindException e) {
                // Gives up after 101 attempts (i from 0 to 100), about ten seconds of sleeping in
                // total, and rethrows the last BindException.
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopAll() throws Exception {
        // The servers are stopped first, then the static state is cleared.
        stubs.stop();
        newProcess();
    }

    // AppConfig is static: forget it, as a new process would, so no saved columns reach other tests
    static void newProcess() throws Exception {
        // Runs the login tests' reset, then also drops the market screen's static instance so the
        // next login builds a new one.
        com.lorsaren.StartLoginTest.newProcess();
        JMarketView.instance = null;
    }

    // logs in with the auth stand-in's account and waits for the first page of the list
    private void logIn() throws Exception {
        market = stubs.open();
        // Row 0 is the column header (cell(0, 2) reads 涨跌), so the first instrument sits on row 1.
        waitForCell(1, 0, "沪深300股指2412");
    }

    private void waitForCell(int row, int col, String text) throws Exception {
        // Polls for up to 200 idle rounds. The assertion that follows then reports the text
        // actually shown if the expected text never appeared.
        for (int i = 0; i < 200 && !cell(row, col).equals(text); i++) {
            idle();
        }
        assertEquals(text, cell(row, col));
    }

    // the title's tap, then the drop-down's entry: the list it shows
    private void pick(int position) {
        market.findViewById(R.id.market_title).performClick();
        ((ListView) market.dropDown.getContentView()).performItemClick(null, position, position);
    }

    private String cell(int row, int col) {
        GridTable grid = market.marketClient.quoteTable.grid;
        // Returns "" while no grid exists yet or the row is past rowCount, so waitForCell can poll
        // before the first page arrives.
        return grid == null || grid.rowCount() <= row ? "" : grid.cells[row][col].label.getText().trim();
    }

    // the menu key, then a tap on an entry of the grid: the screen it starts
    private Activity openFromMenu(int entry) throws Exception {
        // The menu popup opens on the key-up of the menu key.
        market.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(market.menuPopup.isShowing());
        GridView grid = (GridView) market.menuPopup.getContentView();
        grid.performItemClick(grid, entry, entry);
        // A tap on an entry closes the popup.
        assertFalse(market.menuPopup.isShowing());
        // The entry only records an intent. The screen is built here from the intent's class name,
        // so the test holds the real activity.
        Intent next = shadowOf(market).getNextStartedActivity();
        Class screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return (Activity) Robolectric.buildActivity(screen, next).setup().get();
    }

    // a row's checkbox (0), up (1) or down (2) button
    static View control(ListView list, int row, int which) {
        // getView with a null convertView builds a new row on every call, so the returned control
        // reflects the adapter's current state.
        return ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(which);
    }

    static String rows(ListView list) {
        String s = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CheckBox box = (CheckBox) control(list, i, 0);
            // Example: a checked 名称 followed by an unchecked 涨跌 gives "名称,-涨跌".
            s += (i == 0 ? "" : ",") + (box.isChecked() ? "" : "-") + box.getText();
        }
        return s;
    }

    static String shown() throws Exception {
        // Idling first lets a dialog posted by the last click appear. Returns null if no dialog
        // has been shown at all.
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void columnsChosenAndOrderedAreTheOnesTheListShows() throws Exception {
        logIn();
        // Before any set-up, column 2 is 涨跌.
        assertEquals("涨跌", cell(0, 2));
        Activity setup = openFromMenu(0);
        ListView list = (ListView) setup.findViewById(R.id.taxis_list);
        // 涨跌 off, 成交量 up above 卖量, saved
        control(list, 2, 0).performClick();
        control(list, 8, 1).performClick();
        setup.findViewById(R.id.taxis_save).performClick();
        assertEquals("保存成功，已生效！", shown());
        // With 涨跌 off, 涨幅% moves into column 2. 成交量 now stands at column 6, ahead of 卖量.
        assertEquals("涨幅%", cell(0, 2));
        assertEquals("成交量", cell(0, 6));
        assertEquals("卖量", cell(0, 7));
        // the rows follow the new columns: 涨幅% of IF2412 at its settlement price
        assertEquals("0.00", cell(1, 2).replace("+", ""));
        // The set-up list keeps the unchecked row in place, marked with "-".
        assertTrue(rows(list).startsWith("名称,现价,-涨跌,涨幅%,买价,卖价,买量,成交量,卖量,持仓量"));
    }

    @Test
    public void favouritesUncheckedAreDroppedAndMovedOnesKeepTheirPlace() throws Exception {
        logIn();
        QuoteRecord[] page = market.marketClient.quoteTable.records;
        // The first three records of the current page go straight into favoriteList, bypassing
        // addFavorite.
        for (int i = 0; i < 3; i++) {
            market.marketClient.favoriteList.addElement(page[i]);
        }
        Activity setup = openFromMenu(1);
        ListView list = (ListView) setup.findViewById(R.id.sel_list);
        assertEquals("沪深300股指2412,中证500股指2412,螺纹钢2501", rows(list));
        // Unchecks row 1, then moves row 2 up. The unchecked 中证500 ends up last.
        control(list, 1, 0).performClick();
        control(list, 2, 1).performClick();
        assertEquals("沪深300股指2412,螺纹钢2501,-中证500股指2412", rows(list));
        setup.findViewById(R.id.sel_apply).performClick();
        // Apply drops the unchecked favourite and keeps the moved order.
        assertEquals("沪深300股指2412,螺纹钢2501", rows(list));
        // The kept entry is the same record object, now at slot 1.
        assertSame(page[2], market.marketClient.favoriteList.elementAt(1));
        // an edit not applied is forgotten by refresh
        control(list, 0, 0).performClick();
        setup.findViewById(R.id.sel_refresh).performClick();
        assertEquals("沪深300股指2412,螺纹钢2501", rows(list));
        // After apply, the stored favourites length is 2, matching the two kept rows.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("SEL129", Context.MODE_PRIVATE);
        assertEquals(2, saved.getInt("stockLen", 0));
    }

    @Test
    public void favouritesAddedOneByOneKeepTheirNamesAndTheListFollowsAnApply() throws Exception {
        logIn();
        QuoteRecord[] page = market.marketClient.quoteTable.records;
        // the contract page's self-select, twice
        market.marketClient.addFavorite(page[0]);
        market.marketClient.addFavorite(page[1]);
        // The last drop-down entry is picked. The wait below finds 中证500 on row 2, so that entry
        // lists the two favourites in the order added.
        pick(market.marketClient.markets.size() - 1);
        waitForCell(2, 0, "中证500股指2412");
        Activity setup = openFromMenu(1);
        ListView list = (ListView) setup.findViewById(R.id.sel_list);
        assertEquals("沪深300股指2412,中证500股指2412", rows(list));
        // Unchecking the first favourite and applying leaves 中证500 alone on row 1 and row 2 empty,
        // so the open list follows the apply.
        control(list, 0, 0).performClick();
        setup.findViewById(R.id.sel_apply).performClick();
        waitForCell(1, 0, "中证500股指2412");
        assertEquals("", cell(2, 0));
    }

    @Test
    public void theDropDownOffersTheGroupsTheBlockMenuKeepsInItsOrder() throws Exception {
        logIn();
        Activity setup = openFromMenu(2);
        ListView list = (ListView) setup.findViewById(R.id.block_list);
        // Unchecks 中金所 (row 1), checks row 4, then moves it up above 大商所.
        control(list, 1, 0).performClick();
        control(list, 4, 0).performClick();
        control(list, 4, 1).performClick();
        setup.findViewById(R.id.block_save).performClick();
        // Position 2 is now 郑商所, because the drop-down follows the saved block order.
        pick(2);
        String titles = "";
        for (int i = 0; i < 4; i++) {
            titles += ((MarketList) market.marketClient.markets.get(i)).getTitle() + ",";
        }
        assertEquals("主力合约,上期所,郑商所,大商所,", titles);
        waitForCell(1, 0, "白糖2505");
        // The title is checked after one draw of the quote view. It then shows the group name with
        // the row range of the page.
        market.quoteView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        assertEquals("郑商所 [1-3]", ((TextView) market.findViewById(R.id.market_title)).getText().toString());
    }

    @Test
    public void theBlockMenuKeepsTheCheckedGroupsInTheOrderShown() throws Exception {
        logIn();
        Activity setup = openFromMenu(2);
        ListView list = (ListView) setup.findViewById(R.id.block_list);
        // At first, 郑商所 and 指数 are unchecked.
        assertEquals("主力合约,中金所,上期所,大商所,-郑商所,-指数", rows(list));
        control(list, 1, 0).performClick();
        control(list, 4, 0).performClick();
        control(list, 4, 1).performClick();
        setup.findViewById(R.id.block_save).performClick();
        assertEquals("保存成功，已生效！", shown());
        // A new LoadFocusStore reads what block_save stored, independent of the screen's own copy.
        LoadFocusStore store = new LoadFocusStore(AppConfig.getInstance());
        store.load();
        assertEquals("主力合约,上期所,郑商所,大商所", String.join(",", store.focuNames));
        // opened again, as saved
        setup = openFromMenu(2);
        // Reopened, the unchecked 中金所 keeps its place and 郑商所 sits above 大商所.
        assertEquals("主力合约,-中金所,上期所,郑商所,大商所,-指数", rows((ListView) setup.findViewById(R.id.block_list)));
    }

    @Test
    public void theBlockGuideIsShownOnceTillTapped() throws Exception {
        logIn();
        // Window focus is what shows the block guide after login.
        market.onWindowFocusChanged(true);
        assertTrue(market.guidePopup.isShowing());
        View guide = market.guidePopup.getContentView();
        assertEquals("NewGuideBlockView", guide.getClass().getSimpleName());
        guide.performClick();
        assertFalse(market.guidePopup.isShowing());
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("market129", Context.MODE_PRIVATE);
        // The tap stores flag 1 under this key, spelled as the code spells it. That is why the
        // next focus shows no guide.
        assertEquals(1, saved.getInt("newGuiideBlock", 0));
        market.onWindowFocusChanged(true);
        assertFalse(market.guidePopup.isShowing());
    }

    @Test
    public void helpOpensTheGuideScreenWhichClosesPastItsPage() throws Exception {
        logIn();
        // The help entry starts a screen only with saveHelp set. The grey-help test leaves it
        // unset.
        AppConfig.getInstance().marketSettings.saveHelp = 1;
        NewGuideActivity guide = (NewGuideActivity) openFromMenu(4);
        // The pager is the first child of the activity's content frame.
        ScrollViewGroup pager = (ScrollViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(pager.getChildAt(0) instanceof NewGuideView);
        assertEquals("NewGuideAnyView", pager.getChildAt(0).getClass().getSimpleName());
        // Scrolling to page 1 finishes the guide activity.
        pager.scrollToPage(1);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void eachGuideKeepsItsOwnFlagAndTheAnyGuideNone() throws Exception {
        logIn();
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("market129", Context.MODE_PRIVATE);
        // Both arrays are indexed by option 1 to 5, and index 0 is unused. Options 2, 3 and 5
        // share the Trend view but each has its own key. Option 4 has no key and is skipped in the
        // check.
        String[] keys = { "", "newGuiideBlock", "newGuiideTrend", "newGuiideKline", "", "newGuiideOption" };
        String[] kinds = { "", "Block", "Trend", "Trend", "Any", "Trend" };
        for (int option = 1; option <= 5; option++) {
            market.showGuide(option);
            View guide = market.guidePopup.getContentView();
            assertEquals("NewGuide" + kinds[option] + "View", guide.getClass().getSimpleName());
            guide.performClick();
            assertFalse(market.guidePopup.isShowing());
            if (option != 4) {
                assertEquals(keys[option], 1, saved.getInt(keys[option], 0));
            }
        }
        // the any-screen guide has no flag: it comes again
        market.showGuide(4);
        assertTrue(market.guidePopup.isShowing());
    }

    @Test
    public void helpIsGreyAndDoesNothingWhileOffAndWarningsGetTheNewBadge() throws Exception {
        logIn();
        // Two new warnings are set before the menu opens, so the warnings entry is built with its
        // badge.
        AppConfig.getInstance().incomeInfo.newWarningCount = 2;
        market.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        GridView grid = (GridView) market.menuPopup.getContentView();
        ViewGroup help = (ViewGroup) grid.getAdapter().getView(4, null, grid);
        // With saveHelp unset, the help label is drawn grey.
        assertEquals(0xFF808080, ((TextView) help.getChildAt(1)).getCurrentTextColor());
        ViewGroup warning = (ViewGroup) grid.getAdapter().getView(3, null, grid);
        // The warnings icon holder has two children: the icon and the badge.
        assertEquals(2, ((ViewGroup) warning.getChildAt(0)).getChildCount());
        grid.performItemClick(grid, 4, 4);
        // Tapping the grey help entry starts nothing.
        assertNull(shadowOf(market).getNextStartedActivity());
        // the warnings entry opens the warnings
        market.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        grid.performItemClick(grid, 3, 3);
        Intent next = shadowOf(market).getNextStartedActivity();
        assertEquals(JQuoteMessageDialog.class.getName(), next.getComponent().getClassName());
        // The warnings screen is started with iType 2.
        assertEquals(2, next.getIntExtra("iType", 0));
    }
}
