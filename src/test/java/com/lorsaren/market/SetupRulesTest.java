/*
 * Checks the set-up screens' rules by building them directly with Robolectric, with no login. Each
 * test clicks row controls through SetupScreensTest's control helper. It reads the outcome back as
 * a comma-joined list from rows, as the latest dialog message from shown, or as the TradeApp and
 * LoadFocusStore fields the screens save into. Static state is cleared before and after every
 * test. AppConfig is initialised against the Robolectric application so the screens have an
 * application object to read from and write to.
 */
package com.lorsaren.market;

import static com.lorsaren.market.SetupScreensTest.control;
import static com.lorsaren.market.SetupScreensTest.rows;
import static com.lorsaren.market.SetupScreensTest.shown;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.app.network.LoadFocusStore;
import com.app.network.TradeApp;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the set-up screens: what counts as a change, the columns that can't be unchecked,
 * the mode each cache belongs to, the block menu's up and down and its names.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupRulesTest {

    @Before
    public void start() throws Exception {
        // The reset runs before AppConfig.init, so init starts from cleared static state and no
        // columns saved by another test show up here.
        SetupScreensTest.newProcess();
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void forget() throws Exception {
        // Cleared again afterwards, so what this test saved does not carry into the next test.
        SetupScreensTest.newProcess();
    }

    /**
     * Each call creates, starts and resumes a new column screen, so each test gets its own list
     * and change baseline.
     */
    private static JQuoteTaxisTitleSetUp columns() {
        return Robolectric.buildActivity(JQuoteTaxisTitleSetUp.class).setup().get();
    }

    @Test
    public void onlyAToggleOrAMoveCountsAsAChange() throws Exception {
        JQuoteTaxisTitleSetUp setup = columns();
        ListView list = (ListView) setup.findViewById(R.id.taxis_list);
        // With nothing touched, save reports no change.
        setup.findViewById(R.id.taxis_save).performClick();
        assertEquals("未更改设置！", shown());
        // Toggling row 3's checkbox counts as a change, so this save succeeds.
        control(list, 3, 0).performClick();
        setup.findViewById(R.id.taxis_save).performClick();
        assertEquals("保存成功，已生效！", shown());
        // A move alone (row 3's down button) also counts as a change.
        control(list, 3, 2).performClick();
        setup.findViewById(R.id.taxis_save).performClick();
        assertEquals("保存成功，已生效！", shown());
        // Saving right after a save reports no change again, so each save becomes the new baseline
        // for later comparisons.
        setup.findViewById(R.id.taxis_save).performClick();
        assertEquals("未更改设置！", shown());
    }

    @Test
    public void theNameColumnAndTheOptionsSideColumnStayChecked() throws Exception {
        JQuoteTaxisTitleSetUp setup = columns();
        ListView list = (ListView) setup.findViewById(R.id.taxis_list);
        // Row 0 is the name column: its checkbox only raises a message, and the row stays checked
        // and first.
        control(list, 0, 0).performClick();
        assertEquals("名称不提供设置！", shown());
        assertTrue(rows(list).startsWith("名称,现价"));
        // Mode 5 switches to a layout whose first three rows are strike, buy/sell and last price.
        setup.findViewById(R.id.taxis_mode5).performClick();
        assertTrue(rows(list).startsWith("行权价,买/卖,现价"));
        // Here the fixed row is buy/sell on row 1, not the first row.
        control(list, 1, 0).performClick();
        assertEquals("买/卖不提供设置！", shown());
        assertTrue(rows(list).startsWith("行权价,买/卖,现价"));
        // That layout lists 50 rows.
        assertEquals(50, list.getAdapter().getCount());
    }

    @Test
    public void eachModeSavesIntoItsOwnCacheAndTheEndsDoNotMove() throws Exception {
        JQuoteTaxisTitleSetUp setup = columns();
        ListView list = (ListView) setup.findViewById(R.id.taxis_list);
        setup.findViewById(R.id.taxis_mode3).performClick();
        assertTrue(rows(list).startsWith("名称,现价,涨跌,涨幅%,成交量,持仓量,成交额,-买价"));
        // Up on row 0 and down on the last row are the list's ends. The test expects clickCount to
        // stay 0 after both.
        control(list, 0, 1).performClick();
        int last = list.getAdapter().getCount() - 1;
        control(list, last, 2).performClick();
        assertEquals(0, setup.clickCount);
        // Up on row 6 (成交额) swaps it with 持仓量 above it, which is the order the final check reads
        // back.
        control(list, 6, 1).performClick();
        setup.findViewById(R.id.taxis_save).performClick();
        TradeApp app = AppConfig.getInstance();
        // Only mode 3's cache, sellTaxisCache, is written. It holds seven entries, one per checked
        // column before the unchecked 买价. futureTaxisCache stays null.
        assertArrayEquals(new byte[] { 0, 1, 2, 15, 7, 19, 8 }, app.sellTaxisCache.focusData);
        assertNull(app.futureTaxisCache.focusData);
        // saved, so shown again as saved after another mode
        setup.findViewById(R.id.taxis_mode0).performClick();
        // Leaving mode 3 and coming back rebuilds its list from the saved cache, not from the
        // defaults.
        setup.findViewById(R.id.taxis_mode3).performClick();
        assertTrue(rows(list).startsWith("名称,现价,涨跌,涨幅%,成交量,成交额,持仓量"));
    }

    @Test
    public void theBlockMenusUpMovesUpAndAToggleTakesTheBlocksOwnName() throws Exception {
        LoadFocusStore store = AppConfig.getInstance().loadFocusStore;
        // Seeds three blocks with only 甲 in focus, then saves them so the screen loads this state
        // when it is built.
        store.allLoadNames = new String[] { "甲", "乙", "丙" };
        store.allLoadSorts = new int[] { 0, 1, 2 };
        store.focuNames = new String[] { "甲" };
        store.focuSorts = new int[] { 0 };
        store.save();
        SlidingBlockSetUp setup = Robolectric.buildActivity(SlidingBlockSetUp.class).setup().get();
        ListView list = (ListView) setup.findViewById(R.id.block_list);
        // Up on row 2 lifts 丙 above 乙. Unchecked blocks read with a leading "-".
        control(list, 2, 1).performClick();
        assertEquals("甲,-丙,-乙", rows(list));
        // Down on row 0 moves 甲 below 丙.
        control(list, 0, 2).performClick();
        assertEquals("-丙,甲,-乙", rows(list));
        // 乙 checked on the last row, then a move: the checks follow the blocks
        control(list, 2, 0).performClick();
        // The check is recorded at selectedNames[1] while 乙 is displayed on row 2, so the test
        // confirms the check follows the block rather than the row.
        assertEquals("乙", setup.selectedNames[1]);
        control(list, 2, 1).performClick();
        assertEquals("-丙,乙,甲", rows(list));
        setup.findViewById(R.id.block_save).performClick();
        // Reloading reads back what block_save wrote.
        store.load();
        // Focus names follow the displayed order of the checked rows: 乙 above 甲.
        assertEquals("乙,甲", String.join(",", store.focuNames));
        // The first sort entry is 1, which is 乙's value in allLoadSorts.
        assertEquals(1, store.focuSorts[0]);
    }
}
