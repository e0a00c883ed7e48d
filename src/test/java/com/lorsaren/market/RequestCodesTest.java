/*
 * Logs in through JMain, opens the first row of the quote list as a contract page on the trend,
 * and checks the intents started by its F10, news and warning buttons and by a long press on its
 * panel. A second test cuts the quote server while the tick details are shown, retries from the
 * dialog, and checks that the new link delivers pushed ticks again. RunState's static chart
 * settings are assigned before each test, and stopAll sets the activity built here on stubs before
 * stopping everything.
 */
package com.lorsaren.market;

import static com.lorsaren.market.MarketLogin.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.app.network.RunState;
import com.app.network.TradeGrid;
import com.lorsaren.JMain;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.MarketLogin.Check;
import com.lorsaren.market.update.TaxisTableActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The contract page's request-code buttons and long press, and its page asked for again after
 * the reconnect dialog's reload.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestCodesTest {
    private MarketLogin stubs;
    private JMarketView market;

    @Before
    public void startServers() throws Exception {
        // every market trades all day, so the contract has today's trades whenever the test runs
        stubs = new MarketLogin(MarketLogin.quoteData("0-1439"));
        // These are static fields, so the values stay set for later tests in the same process.
        RunState.kLinePeriod = 10;
        RunState.subChart = 440;
    }

    @After
    public void stopAll() {
        // The activity built in openFirstRow is set on stubs before stop is called.
        stubs.market = market;
        stubs.stop();
    }

    private void tap(float y) {
        long t = SystemClock.uptimeMillis();
        market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A down and an up 50 ms apart at x 10. The main looper then runs so the tap's handlers
        // finish before the next call.
        market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // logs in, then taps the first row of the list twice: its contract (IF2412) opens on the trend
    private void openFirstRow() throws Exception {
        // submit performs the log-in. started is then polled up to 300 more times until JMain has
        // started the next screen.
        JMain main = MarketLogin.submit();
        Intent next = MarketLogin.started(main);
        for (int i = 0; i < 300 && next == null; i++) {
            next = MarketLogin.started(main);
        }
        market = Robolectric.buildActivity(JMarketView.class, next).setup().get();
        waitFor("the list", new Check() {
            public boolean done() {
                return market.marketClient.quoteTable.records != null;
            }
        });
        // 1.5 row heights is the middle of row 1, the first under the header. The first tap
        // selects it and the second opens its contract.
        float y = 1.5f * market.marketClient.quoteTable.rowHeight;
        tap(y);
        tap(y);
        waitFor("the trend", new Check() {
            public boolean done() {
                return market.marketClient.trend.hasData;
            }
        });
    }

    private Intent click(int id) {
        market.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the activity started by the click, or null if the click started none.
        return shadowOf(market).getNextStartedActivity();
    }

    @Test
    public void theButtonsOpenTheContractsF10TheNewsAndItsWarningsAndALongPressThePanelOverlay() throws Exception {
        openFirstRow();
        Intent f10 = click(R.id.chart_f10);
        assertEquals(JQuoteF10.class.getName(), f10.getComponent().getClassName());
        // The F10 and warning intents carry the open contract's name in title.
        assertEquals("IF2412", f10.getStringExtra("title"));
        assertEquals(JQuoteNewsTitle.class.getName(), click(R.id.chart_newslist).getComponent().getClassName());
        Intent ews = click(R.id.chart_warning);
        assertEquals(JQuoteEWS.class.getName(), ews.getComponent().getClassName());
        assertEquals("IF2412", ews.getStringExtra("title"));
        // the warnings screen opens with the options to set one for the contract
        JQuoteEWS screen = Robolectric.buildActivity(JQuoteEWS.class, ews).setup().get();
        // Opened with a contract title, the warnings screen shows the options, unlike when it is
        // opened from a warning with iType 2.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ews_options).getVisibility());

        // The long press is consumed and starts TaxisTableActivity.
        assertTrue(market.findViewById(R.id.chart_panel).performLongClick());
        assertEquals(TaxisTableActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterTheQuoteDownDialogsRetryTheTickDetailsAreAskedForAgainAndKeepComing() throws Exception {
        // the app in front: dialogs show at once
        MarketLogin.inFront();
        openFirstRow();
        click(R.id.chart_detail);
        final TradeGrid detail = market.marketClient.detail;
        waitFor("the tick details", new Check() {
            public boolean done() {
                return detail.loaded;
            }
        });
        // Records the count of tick rows before the outage, so that a new tick can be detected
        // afterwards.
        final int ticks = detail.getRecords().length;

        // the quote server goes away: the link gives up and the quote-down dialog offers a retry
        stubs.quotes.stop();
        AlertDialog dialog = null;
        // Gives the link up to 400 idle rounds to give up and the dialog to appear.
        for (int i = 0; i < 400 && dialog == null; i++) {
            MarketLogin.idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("连接行情服务器失败，请检查网络后重试", shadowOf(dialog).getMessage().toString());
        // The server is restarted before the retry is clicked, so the new link can log in.
        stubs.quotes.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the link logged in again", new Check() {
            public boolean done() {
                return market.marketClient.quoteConnected && detail.loaded;
            }
        });
        // the new link was asked for the details too, so a trade reaches the page
        Thread.sleep(300);
        // A new price pushes a tick, which appears in the top data row with 3911.0 in column 1.
        stubs.quotes.setPrice("IF2412", 3911.0f);
        waitFor("the pushed tick", new Check() {
            public boolean done() {
                return detail.getRecords().length > ticks;
            }
        });
        assertEquals("3911.0", detail.getGrid().cells[1][1].label.getText());
    }
}
