/*
 * Drives the market screen and the pushed-message dialog with Robolectric and the MarketLogin stub
 * servers. Each test puts MessageItems into the shared CacheManager, starts the dialog either by
 * cycling the market activity's lifecycle or by calling handleAction, and then builds the started
 * intent through open so the dialog has settled on its newest page. The tests check paging,
 * flings, the clear button, a message broadcast while the dialog is open, and a warning leading on
 * to the JQuoteEWS screen. The cache's message list and record heads are process-wide, so setUp
 * and tearDown empty them around every test.
 */
package com.lorsaren.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.GridTable;
import com.app.cache.CacheManager;
import com.game.packet.MessageItem;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The pushed messages and warnings: the dialog that a return to a screen opens, paged, cleared,
 * told of new ones, and opening a warning; a dialog held back while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the market screen measures its columns with real text widths
public class MessageDialogTest {
    /**
     * Holds the stub servers and the logged-in market screen; setUp logs in before each test and
     * tearDown stops them.
     */
    private MarketLogin stubs;
    /**
     * The cache's own message list. Keeping it lets setUp and tearDown empty it and lets the clear
     * test inspect what is left.
     */
    private List messages;

    @Before
    public void setUp() throws Exception {
        // Leftover messages from an earlier test would add pages and shift currentIndex, so the
        // list and the record heads are emptied before anything else runs.
        messages = CacheManager.getInstance(RuntimeEnvironment.getApplication()).getMessages();
        messages.clear();
        CacheManager.getInstance(null).getRecordHeads().clear();
        // screens of earlier tests are never destroyed
        JQuoteMC.instance = null;
        JQuoteEWS.instance = null;
        // The log-in comes after the cache is emptied, so the market screen's check on entry finds
        // no leftover message.
        stubs = new MarketLogin();
        stubs.logIn();
    }

    @After
    public void tearDown() {
        messages.clear();
        stubs.stop();
    }

    // as PushService lists a received message: the newest first
    private void push(int type, int id, String title) {
        // The time string ends in the id, so id 3 gives "2024-12-02 09:03", which the first test
        // reads back. The content is the title followed by a fixed suffix.
        CacheManager.getInstance(null).add(new MessageItem(type, id, title, title + "的内容", "2024-12-02 09:0" + id, "系统消息"));
    }

    /**
     * First checks that the intent targets the dialog, then builds it.
     */
    private JQuoteMessageDialog open(Intent intent) throws Exception {
        assertEquals(JQuoteMessageDialog.class.getName(), intent.getComponent().getClassName());
        JQuoteMessageDialog d = Robolectric.buildActivity(JQuoteMessageDialog.class, intent).setup().get();
        // ScrollToEndTask goes to the newest after half a second
        Thread.sleep(600);
        // Polls up to 60 rounds of 50 ms plus idle until currentIndex is the last child, which
        // holds the newest message. If it never gets there, the loop just ends and the caller's
        // assertions report the state.
        for (int i = 0; i < 60 && d.currentIndex != d.pageView.getChildCount() - 1; i++) {
            Thread.sleep(50);
            MarketLogin.idle();
        }
        return d;
    }

    /**
     * Reads the page the pager is showing, which can differ from currentIndex. Each page is a
     * TextView that starts with the title and then a line with the time.
     */
    private static String page(JQuoteMessageDialog d) {
        return ((TextView) d.pageView.getChildAt(d.pageView.getCurrentPage())).getText().toString();
    }

    @Test
    public void messagesWaitingOnReturnOpenTheDialogAtTheNewestAndPage() throws Exception {
        push(2, 1, "开盘提醒");
        push(2, 2, "交割提醒");
        push(2, 3, "休市通知");
        // The full pause-stop-restart-start-resume cycle is a return to the screen; with messages
        // waiting, it starts the dialog with iType 424.
        stubs.marketControl.pause().stop().restart().start().resume();
        Intent intent = shadowOf(stubs.market).getNextStartedActivity();
        assertEquals(424, intent.getIntExtra("iType", 0));
        JQuoteMessageDialog d = open(intent);
        // Three pushes give pages 0 to 2. The newest, id 3, sits at index 2, so the next arrow is
        // hidden.
        assertEquals(3, d.pageView.getChildCount());
        assertEquals(2, d.currentIndex);
        assertTrue(page(d).startsWith("休市通知\n2024-12-02 09:03"));
        assertEquals(View.INVISIBLE, d.nextButton.getVisibility());

        d.prevButton.performClick();
        assertEquals(1, d.currentIndex);
        assertTrue(page(d).startsWith("交割提醒"));
        assertEquals(View.VISIBLE, d.nextButton.getVisibility());
        // From index 1 this goes to 0, where the prev arrow hides.
        d.prevButton.performClick();
        assertEquals(View.INVISIBLE, d.prevButton.getVisibility());
        // From 0, two nexts reach page 2. The third stays on 2 and raises the last-message alert
        // instead.
        d.nextButton.performClick();
        d.nextButton.performClick();
        d.nextButton.performClick();
        assertEquals(2, d.pageView.getCurrentPage());
        assertEquals("已是最后一条信息！", MarketLogin.alert("已是最后一条信息！"));
    }

    @Test
    public void aClosedDialogComesBackOnlyForAMessageThatCameAfter() throws Exception {
        push(2, 1, "开盘提醒");
        stubs.marketControl.pause().stop().restart().start().resume();
        Intent intent = shadowOf(stubs.market).getNextStartedActivity();
        // Built without open, because only the close button is needed here, not the settled page.
        JQuoteMessageDialog d = Robolectric.buildActivity(JQuoteMessageDialog.class, intent).setup().get();
        d.findViewById(R.id.msg_close).performClick();
        shadowOf(stubs.market).clearNextStartedActivities(); // the screen's own check on entry
        stubs.marketControl.pause().stop().restart().start().resume();
        // No message has arrived since the close, so the return starts nothing.
        assertNull(shadowOf(stubs.market).getNextStartedActivity());
        push(2, 2, "交割提醒");
        stubs.marketControl.pause().stop().restart().start().resume();
        // A push after the close makes the next return start the dialog again.
        assertEquals(424, shadowOf(stubs.market).getNextStartedActivity().getIntExtra("iType", 0));
    }

    @Test
    public void aFlingPagesAndOneMessageHasNoArrows() throws Exception {
        push(2, 1, "开盘提醒");
        // Action 870 starts the dialog straight from the screen, without a lifecycle cycle.
        stubs.market.handleAction(870);
        JQuoteMessageDialog d = open(shadowOf(stubs.market).getNextStartedActivity());
        assertEquals(View.INVISIBLE, d.prevButton.getVisibility());
        assertEquals(View.INVISIBLE, d.nextButton.getVisibility());
        // Action 0 is a down at x 300 and action 1 an up at x 100, so together with the -800
        // velocity this is a leftward fling. With one page, the pager stays at 0 and the
        // single-message alert is raised.
        android.view.MotionEvent from = android.view.MotionEvent.obtain(0, 0, 0, 300, 50, 0);
        android.view.MotionEvent to = android.view.MotionEvent.obtain(0, 100, 1, 100, 50, 0);
        new MessageFlingListener(d).onFling(from, to, -800, 0);
        assertEquals(0, d.pageView.getCurrentPage());
        assertEquals("只有一条信息！", MarketLogin.alert("只有一条信息！"));
    }

    @Test
    public void aMessagePushedWhileTheDialogIsOpenIsShownAtOnce() throws Exception {
        push(2, 1, "开盘提醒");
        stubs.market.handleAction(870);
        JQuoteMessageDialog d = open(shadowOf(stubs.market).getNextStartedActivity());
        push(2, 2, "交割提醒");
        // The open dialog learns of the new item from a broadcast of the package-qualified
        // PUSHMESSAGE.SHOW action. After idle it has two pages and has moved to index 1.
        d.sendBroadcast(new Intent(d.getPackageName() + ".action.PUSHMESSAGE.SHOW"));
        MarketLogin.idle();
        assertEquals(2, d.messageCount);
        assertEquals(1, d.currentIndex);
        assertTrue(page(d).startsWith("交割提醒"));
    }

    @Test
    public void clearEmptiesTheMessagesButKeepsTheWarnings() throws Exception {
        push(2, 1, "开盘提醒");
        // The type-1 item sits between two type-2 items.
        push(1, 2, "螺纹钢2501 价格涨到3400");
        push(2, 3, "休市通知");
        stubs.market.handleAction(870);
        JQuoteMessageDialog d = open(shadowOf(stubs.market).getNextStartedActivity());
        // Only the two type-2 items become pages.
        assertEquals(2, d.messageCount);
        d.findViewById(R.id.msg_clear).performClick();
        assertEquals(0, d.pageView.getChildCount());
        assertEquals(0, d.messageItems.size());
        assertEquals("当前没有新消息", ((TextView) d.findViewById(R.id.msg_hint)).getText().toString());
        // Clear removed the type-2 items from both the pager and the cache, leaving the type-1
        // item as the cache's only entry.
        assertEquals(1, messages.size());
        assertEquals(1, ((MessageItem) messages.get(0)).type);
    }

    @Test
    public void aWarningOpensTheWarningRecords() throws Exception {
        push(1, 5, "螺纹钢2501 价格涨到3400");
        // Action 871 with a type-1 item starts the dialog with iType 2 and the message radio
        // unchecked.
        stubs.market.handleAction(871);
        Intent intent = shadowOf(stubs.market).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("iType", 0));
        JQuoteMessageDialog d = open(intent);
        assertFalse(d.messageRadio.isChecked());
        assertTrue(page(d).startsWith("螺纹钢2501 价格涨到3400"));
        // Confirm finishes the dialog and starts JQuoteEWS with the same iType. That screen hides
        // the options and heads the third column of its table with 预警价格.
        d.findViewById(R.id.msg_confirm).performClick();
        assertTrue(d.isFinishing());
        Intent ews = shadowOf(d).getNextStartedActivity();
        assertEquals(JQuoteEWS.class.getName(), ews.getComponent().getClassName());
        assertEquals(2, ews.getIntExtra("iType", 0));
        JQuoteEWS screen = Robolectric.buildActivity(JQuoteEWS.class, ews).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.ews_options).getVisibility());
        JQuoteListTable table = (JQuoteListTable) screen.findViewById(R.id.ews_table);
        assertEquals("预警价格", table.gridTable.cells[0][2].label.getText());
    }

    @Test
    public void aQuoteReachingAWarningTriggersItAndOpensTheWarnings() throws Exception {
        JQuoteEWS ews = Robolectric.buildActivity(JQuoteEWS.class, new Intent().putExtra("title", "IF2412")).setup().get();
        ((CompoundButton) ews.findViewById(R.id.ews_option2)).setChecked(true);
        ((EditText) ews.findViewById(R.id.ews_input2)).setText("3800");
        // Sets a warning at 3800 through option 2 for the contract named in the title extra.
        ews.findViewById(R.id.ews_set).performClick();
        int count = AppConfig.getInstance().incomeInfo.newWarningCount;
        // A price of 3799.8, just under the 3800 set, triggers the warning: the dialog starts with
        // iType 2 and newWarningCount rises by one.
        stubs.quotes.setPrice("IF2412", 3799.8f);
        Intent intent = MarketLogin.started(ews);
        assertEquals(2, intent.getIntExtra("iType", 0));
        assertEquals(count + 1, AppConfig.getInstance().incomeInfo.newWarningCount);
        JQuoteMessageDialog d = open(intent);
        assertTrue(page(d).startsWith("IF2412 价格跌到3800"));
        d.findViewById(R.id.msg_confirm).performClick();
        ews = Robolectric.buildActivity(JQuoteEWS.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // Row 1 is the first under the header; it names the contract, and column 4 reads 已触发.
        GridTable.Cell[] row = ((JQuoteListTable) ews.findViewById(R.id.ews_table)).gridTable.cells[1];
        assertEquals("IF2412", row[1].label.getText());
        assertEquals("已触发", row[4].label.getText());
    }

    @Test
    public void aDialogWhileInTheBackgroundWaitsForTheReturn() throws Exception {
        // Before inFront is called in this test, the posted text goes into pendingDialogs rather
        // than onto the screen.
        stubs.market.postText("行情服务器已断开", 34841);
        MarketLogin.idle();
        assertEquals(1, stubs.market.pendingDialogs.size());
        // back in front: the queue is shown a second after the screen resumes
        MarketLogin.inFront();
        stubs.marketControl.pause().resume();
        // 1200 ms covers the one-second delay after resume, with some margin.
        Thread.sleep(1200);
        assertEquals("行情服务器已断开", MarketLogin.alert("行情服务器已断开"));
        assertEquals(0, stubs.market.pendingDialogs.size());
    }
}
