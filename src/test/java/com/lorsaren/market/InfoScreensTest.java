/*
 * Robolectric tests that drive the info centre (JQuoteMC), the F10 screen, the warning screen
 * (JQuoteEWS) and the kick notice against the stub servers that MarketLogin starts. setUp clears
 * the cached messages, resets the static screen instances and logs in; tearDown shuts down any
 * second host and then the stubs. Because the screens load their data in the background, the tests
 * poll MarketLogin.idle up to 100 times until the expected state appears, then assert it.
 */
package com.lorsaren.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.cache.CacheManager;
import com.app.network.QuoteHost;
import com.game.packet.LabelTriple;
import com.game.packet.MessageItem;
import com.lorsaren.JMain;
import com.lorsaren.haitongqihuo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The info centre, F10, setting a warning and the notice that another log-in took the account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the market screen measures its columns with real text widths
public class InfoScreensTest {
    /**
     * Logged in before each test and stopped after it; supplies the market activity and the quote
     * stub.
     */
    private MarketLogin stubs;
    /**
     * Set only by the kick test, so tearDown must check it for null before closing its connection.
     */
    private QuoteHost other;

    @Before
    public void setUp() throws Exception {
        // Empties the message cache so messages from earlier tests cannot appear; openFromMessage
        // relies on its own message being the first.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).getMessages().clear();
        // screens of earlier tests are never destroyed
        JQuoteMC.instance = null;
        JQuoteEWS.instance = null;
        stubs = new MarketLogin();
        // Each test starts from a fresh log-in, so the market activity and its connection exist.
        stubs.logIn();
    }

    @After
    public void tearDown() {
        if (other != null) {
            // The second host's connection is marked closed, its heartbeat stopped and the
            // connection closed, so it does not outlive the test.
            other.quoteConnection.closed = true;
            other.quoteConnection.stopHeartbeat();
            other.quoteConnection.closeConnection();
        }
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).getMessages().clear();
        // Stubs stop last, after the second host has let go of them.
        stubs.stop();
    }

    /**
     * Keeps idling until both the item count and the first title match, giving up after 100
     * rounds; the assertions after the loop then report the actual values on a timeout.
     */
    private static void waitFor(JQuoteMC mc, int items, String firstTitle) throws Exception {
        for (int i = 0; i < 100 && !(mc.visibleCount == items && firstTitle.equals(title(mc, 0))); i++) {
            MarketLogin.idle();
        }
        assertEquals(items, mc.visibleCount);
        assertEquals(firstTitle, title(mc, 0));
    }

    private static String title(JQuoteMC mc, int i) {
        // Returns null instead of throwing while fewer items are loaded, so waitFor can keep
        // polling.
        return mc.infoData.infoItems.size() <= i ? null : ((LabelTriple) mc.infoData.infoItems.get(i)).hint;
    }

    // a message confirmed in the message dialog
    private JQuoteMC openFromMessage() throws Exception {
        // The message goes in at index 0 so that it is the one the dialog shows.
        CacheManager.getInstance(stubs.market).getMessages().add(0,
                new MessageItem(2, 7, "开盘提醒", "日盘9:00开盘", "2024-12-02 08:30:00", "系统消息"));
        // Action 870 starts the message dialog; confirming it starts JQuoteMC with the intent that
        // is built below.
        stubs.market.handleAction(870);
        JQuoteMessageDialog d = Robolectric.buildActivity(JQuoteMessageDialog.class,
                shadowOf(stubs.market).getNextStartedActivity()).setup().get();
        d.findViewById(R.id.msg_confirm).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(JQuoteMC.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(JQuoteMC.class, intent).setup().get();
    }

    @Test
    public void aMessageOpensTheInfoCentreThenItsListPagesAndAnItemsDetail() throws Exception {
        JQuoteMC mc = openFromMessage();
        // Opening from a message shows its detail first: its source as the title and its body as
        // the content.
        assertTrue(mc.detailPanel.isShown());
        assertEquals("系统消息", mc.titleText.getText().toString());
        assertEquals("日盘9:00开盘", mc.contentText.getText().toString());
        // Meanwhile the list loads 20 items, newest first, with number 23 at the top.
        waitFor(mc, 20, "交易所公告第23号：关于调整交易时间的通知");
        assertEquals("公司公告", mc.typeButtons[1].getText().toString());

        // Back leaves the detail for the list and is consumed, so it returns true.
        assertTrue(mc.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(View.VISIBLE, mc.infoList.getVisibility());
        // Position 20, just past the 20 items, is the next-page row; it loads the last 3, giving
        // 23 items with number 1 at index 22.
        mc.infoList.getAdapter().getView(20, null, mc.infoList).performClick(); // 下一页
        for (int i = 0; i < 100 && mc.visibleCount != 23; i++) {
            MarketLogin.idle();
        }
        assertEquals(23, mc.visibleCount);
        assertEquals("交易所公告第1号：关于调整交易时间的通知", title(mc, 22));

        // Position 2 holds number 21 (23, 22, 21); the loop waits for its body to arrive.
        mc.infoList.performItemClick(null, 2, 2);
        for (int i = 0; i < 100 && mc.contentText.getText().length() == 0; i++) {
            MarketLogin.idle();
        }
        assertEquals("交易所公告第21号：关于调整交易时间的通知", mc.titleText.getText().toString());
        assertEquals("2024-11-25 15:40", mc.timeText.getText().toString());
        assertTrue(mc.contentText.getText().toString().startsWith("第21号公告正文"));
        // Opening an item records its id as read.
        assertTrue(mc.infoData.readIds.contains(Integer.valueOf(21)));
    }

    @Test
    public void typesAreKeptOnceReadRefreshBringsNewerAndTheEndHasNoNextPage() throws Exception {
        JQuoteMC mc = openFromMessage();
        mc.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitFor(mc, 20, "交易所公告第23号：关于调整交易时间的通知");
        // The second type holds 3 company notices.
        mc.typeButtons[1].setChecked(true);
        waitFor(mc, 3, "公司公告：系统升级维护安排第3期");
        // Position 3, past the last item, is the next-page row, and this type has nothing more to
        // load.
        mc.infoList.getAdapter().getView(3, null, mc.infoList).performClick();
        assertEquals("没有更多内容！", MarketLogin.alert("没有更多内容！"));
        // back to the first type: drawn from what was received
        mc.typeButtons[0].setChecked(true);
        MarketLogin.idle();
        // One idle round is enough because nothing has to be fetched.
        assertEquals(20, mc.visibleCount);

        // The stub posts a newer notice of type "2"; refresh puts it first (21 items) and pushes
        // number 23 to index 1.
        stubs.quotes.postInfo("2", "交易所公告第24号：春节休市安排", "春节期间休市。");
        mc.findViewById(R.id.mc_refresh).performClick();
        waitFor(mc, 21, "交易所公告第24号：春节休市安排");
        assertEquals("交易所公告第23号：关于调整交易时间的通知", title(mc, 1));
        // with a detail open refresh only says so
        mc.infoList.performItemClick(null, 0, 0);
        mc.findViewById(R.id.mc_refresh).performClick();
        assertEquals("已刷新此条信息", MarketLogin.alert("已刷新此条信息"));
    }

    @Test
    public void f10ShowsTheCompanyInformationOrSaysThereIsNone() throws Exception {
        // F10 reads the instrument from the "title" extra; the loop waits until the loading view
        // is no longer visible.
        JQuoteF10 f10 = Robolectric.buildActivity(JQuoteF10.class, new Intent().putExtra("title", "IF2412")).setup().get();
        for (int i = 0; i < 100 && f10.f10LoadingView.getVisibility() == View.VISIBLE; i++) {
            MarketLogin.idle();
        }
        assertTrue(f10.contentText.getText().toString().startsWith("沪深300股指期货\n交易所：中国金融期货交易所"));
        assertEquals(View.GONE, f10.f10PromptView.getVisibility());
        f10.findViewById(R.id.f10_close).performClick();
        // The close button finishes the activity.
        assertTrue(f10.isFinishing());

        JQuoteF10 none = Robolectric.buildActivity(JQuoteF10.class, new Intent().putExtra("title", "CU2501")).setup().get();
        for (int i = 0; i < 100 && none.f10LoadingView.getVisibility() == View.VISIBLE; i++) {
            MarketLogin.idle();
        }
        // An instrument with no data gets the prompt instead of content.
        assertEquals("抱歉，暂无资料", none.promptText.getText().toString());
        assertEquals(View.VISIBLE, none.f10PromptView.getVisibility());
    }

    @Test
    public void aWarningSetForAnInstrumentIsListed() throws Exception {
        JQuoteEWS ews = Robolectric.buildActivity(JQuoteEWS.class, new Intent().putExtra("title", "RB2501")).setup().get();
        EditText below = (EditText) ews.findViewById(R.id.ews_input2);
        // A touch on the lower input checks the second option, whose condition shows as "价格跌到" in
        // the table.
        below.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(((CompoundButton) ews.findViewById(R.id.ews_option2)).isChecked());
        ews.findViewById(R.id.ews_set).performClick();
        // Setting with an empty input only alerts and adds no row.
        assertEquals("请输入预警值", MarketLogin.alert("请输入预警值"));
        below.setText("3300");
        ews.findViewById(R.id.ews_set).performClick();
        JQuoteListTable table = (JQuoteListTable) ews.findViewById(R.id.ews_table);
        // Row 0 is not checked here; row 1 holds the first warning, with instrument, value,
        // condition and state in columns 1 to 4.
        assertEquals("RB2501", table.gridTable.cells[1][1].label.getText());
        assertEquals("3300", table.gridTable.cells[1][2].label.getText());
        assertEquals("价格跌到", table.gridTable.cells[1][3].label.getText());
        assertEquals("未触发", table.gridTable.cells[1][4].label.getText());
        // a second warning; a tap on its row through the window selects it
        ews.findViewById(R.id.ews_set).performClick();
        View window = ews.getWindow().getDecorView();
        int[] at = new int[2];
        table.getLocationInWindow(at);
        // Points are 50 px into the table and 5 px into each row; adding the table's window
        // location lets events dispatched at the window reach the table.
        float x = at[0] + 50, row1 = at[1] + table.gridTable.getRowY(1) + 5, row2 = at[1] + table.gridTable.getRowY(2) + 5;
        touch(window, MotionEvent.ACTION_DOWN, x, row2);
        touch(window, MotionEvent.ACTION_UP, x, row2);
        assertEquals(2, table.selectedRow);
        // a drag that a parent takes over (cancel) leaves the next tap a tap
        touch(window, MotionEvent.ACTION_DOWN, x, row1);
        touch(window, MotionEvent.ACTION_MOVE, x, row1 + 40);
        // The move followed by cancel must not leave a half-finished gesture behind that would
        // swallow the next tap.
        touch(window, MotionEvent.ACTION_CANCEL, x, row1 + 40);
        touch(window, MotionEvent.ACTION_DOWN, x, row1);
        touch(window, MotionEvent.ACTION_UP, x, row1);
        assertEquals(1, table.selectedRow);
    }

    private static void touch(View window, int action, float x, float y) {
        // The event is sent to the decor view, so it passes through every parent on its way to the
        // table.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void anotherLogInWithTheAccountKicksThisOneOff() throws Exception {
        // A second host logs in with the same user name to the same quote servers, which should
        // push this market offline.
        other = new QuoteHost();
        other.userName = "8001";
        other.quoteServers = stubs.market.marketClient.quoteServers;
        other.startQuotes();
        // MarketLogin.started gives the intent the market started, which is expected to be the
        // kick notice.
        Intent intent = MarketLogin.started(stubs.market);
        assertEquals(JQuoteKick.class.getName(), intent.getComponent().getClassName());
        assertFalse(stubs.market.marketClient.isOnline());
        JQuoteKick kick = Robolectric.buildActivity(JQuoteKick.class, intent).setup().get();
        MarketLogin.idle();
        // The notice names the account and says the quote connection here was dropped.
        assertEquals("您的账号8001已在其他地方登录，本机已断开行情连接", kick.messageText.getText().toString());
        kick.findViewById(R.id.kick_confirm).performClick();
        // Confirming returns to JMain and finishes the notice.
        assertEquals(JMain.class.getName(), shadowOf(kick).getNextStartedActivity().getComponent().getClassName());
        assertTrue(kick.isFinishing());
    }
}
