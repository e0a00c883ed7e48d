package com.lorsaren.market;

import static com.lorsaren.market.MarketLogin.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.app.GridTable;
import com.app.network.QuoteHost;
import com.lorsaren.haitongqihuo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The market screen as the app reaches it: log in at the auth stand-in, JMarketView opens and
 * shows the quote stand-in's first group; pushes, a quote server that is down, a dropped link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the list measures its columns with real text widths
public class MarketScreenTest {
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

    // logs in with the auth stand-in's account 8001 and opens the screen the log-in starts
    private JMarketView logIn() throws Exception {
        market = stubs.open();
        return market;
    }

    private String cell(int row, int col) {
        GridTable grid = market.marketClient.quoteTable.grid;
        return grid == null || grid.rowCount() <= row ? "" : grid.cells[row][col].label.getText().trim();
    }

    // until the quote server pushes this instrument's changes to the screen's link
    private void waitForPushes(String code) throws Exception {
        for (int i = 0; i < 100 && !stubs.quotes.isPushed(code); i++) {
            idle();
        }
    }

    private void waitForCell(int row, int col, String text) throws Exception {
        for (int i = 0; i < 200 && !cell(row, col).equals(text); i++) {
            idle();
        }
        assertEquals(text, cell(row, col));
    }

    @Test
    public void afterTheLogInTheListShowsTheFirstPageOfTheFirstGroup() throws Exception {
        logIn();
        waitForCell(1, 0, "沪深300股指2412");
        assertEquals("名称", cell(0, 0));
        assertEquals("<现价", cell(0, 1));
        assertEquals("3912.4", cell(1, 1));
        assertEquals("中证500股指2412", cell(2, 0));
        assertEquals("5830.8", cell(2, 1));
        // the group has 16 instruments: a page of 15, the title tells which
        assertEquals(16, market.marketClient.quoteTable.groupKey);
        assertEquals(15, market.marketClient.quoteTable.records.length);
        market.quoteView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        assertEquals("主力合约 [1-15]", ((TextView) market.findViewById(R.id.market_title)).getText().toString());
    }

    @Test
    public void aPushedPriceChangeReachesItsRowAndLeavesTheRestAsItWas() throws Exception {
        logIn();
        waitForCell(1, 0, "沪深300股指2412");
        waitForPushes("IF2412");
        stubs.quotes.setPrice("IF2412", 3920.0f);
        waitForCell(1, 1, "3920.0");
        assertEquals("+7.6", cell(1, 2)); // against the previous settlement 3912.4
        assertEquals("+0.19", cell(1, 3));
        assertEquals("沪深300股指2412", cell(1, 0));
        assertEquals("5830.8", cell(2, 1));
        stubs.quotes.setPrice("IF2412", 3900.0f);
        waitForCell(1, 1, "3900.0");
        assertEquals("-12.4", cell(1, 2));
    }

    @Test
    public void aQuoteServerThatIsDownGivesTheStatusAndTheRetryDialog() throws Exception {
        // the app runs in its ":zscf" process, in front: dialogs show at once
        MarketLogin.inFront();
        stubs.quotes.stop(); // the quote server is down

        logIn();
        AlertDialog dialog = null;
        for (int i = 0; i < 300 && dialog == null; i++) {
            idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("the quote-down dialog", dialog);
        assertEquals("连接行情服务器失败，请检查网络后重试", shadowOf(dialog).getMessage().toString());
        assertEquals("尝试连接中，请等待", ((TextView) market.findViewById(R.id.market_status)).getText().toString());
        assertEquals(0, market.marketClient.connectState);

        // the server is back: 重试 connects again and the list fills
        stubs.quotes.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        for (int i = 0; i < 300 && !cell(1, 0).equals("沪深300股指2412"); i++) {
            idle();
        }
        assertEquals("沪深300股指2412", cell(1, 0));
        assertEquals(QuoteHost.SESSION_UP, market.marketClient.connectState);
    }

    @Test
    public void aDroppedLinkReconnectsLogsInAgainAndAsksForThePageAgain() throws Exception {
        logIn();
        waitForCell(1, 0, "沪深300股指2412");
        stubs.quotes.dropClients();
        // a trade while the link is down: the page asked for again shows it
        stubs.quotes.setPrice("IC2412", 5840.0f);
        waitForCell(2, 1, "5840.0");
        waitForPushes("IC2412");
        stubs.quotes.setPrice("IC2412", 5850.0f);
        waitForCell(2, 1, "5850.0");
    }

    @Test
    public void aSortedPageIsCutFromTheWholeGroupInTheAskedOrder() throws Exception {
        logIn();
        waitForCell(1, 0, "沪深300股指2412");
        QuoteHost host = market.marketClient;
        host.quoteTable.useLegacyFormat = true; // sorted: the reply's head is the 10-byte one
        // by price, largest first, the third to fifth
        host.requestGroupSortedPage((byte) 1, (short) 1, (byte) 3, (byte) 1, 2, 3);
        waitForCell(3, 0, "白银2506"); // rows fill in order
        assertEquals("沪铝2501", cell(1, 0));
        assertEquals("橡胶2505", cell(2, 0));
        assertEquals(3, host.quoteTable.records.length);
        assertEquals(16, host.quoteTable.groupKey);
        // smallest first; the last page is cut at the group's end
        host.requestGroupSortedPage((byte) 1, (short) 1, (byte) 3, (byte) 0, 15, 15);
        waitForCell(1, 0, "沪铜2501");
        assertEquals(1, host.quoteTable.records.length);
    }
}
