/*
 * Runs the push client under Robolectric against a stub push server on a loopback port, checking
 * log-in, delivery and acknowledgement, duplicates, keep-alive, redirect and the silence timeout.
 * Each test starts a fresh server and points AppConfig at it, and login() builds PushService and
 * waits for its ready flag. The client works on other threads and on the main looper, so tests
 * poll with pause() up to a fixed count rather than wait on a signal. tearDown stops the client's
 * connection, timers and heartbeat and clears the record store's singleton, so no state crosses
 * tests.
 */
package com.app.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.app.cache.CacheManager;
import com.app.db.PushRecordStore;
import com.game.packet.MessageItem;
import com.game.packet.PushHeader;
import com.lorsaren.stubs.PushServer;
import com.search.AppConfig;
import com.search.Codec;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: log-in, delivery with acknowledgement, duplicates, keep-alive, redirect, silence. */
@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    /**
     * The identity the server files acknowledgements and received packets under, as isAcked and
     * received show.
     */
    private static final String IMEI = "860000000000042";
    private Application app;
    private PushServer server;
    private PushServer other;
    private PushService push;

    /**
     * The cached message list outlives a test, so it is emptied before anything can be delivered.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CacheManager.getInstance(app).getMessages().clear();
        // Port 0 lets the system pick a free port; getPort() reads it back for AppConfig.
        server = new PushServer(PushServer.DATA, 0);
        server.start();
        AppConfig.imei = IMEI;
        AppConfig.pushIp = "127.0.0.1";
        AppConfig.pushPort = String.valueOf(server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        // the store is app-wide; the next test runs on a fresh app
        PushRecordStore.getInstance(app).close();
        // Clearing the static instance makes the next getInstance build a new store for the next
        // test's application.
        Field store = PushRecordStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // push stays null in tests that never build the service; otherwise its connection, timeout
        // timer and heartbeat are all stopped so none fires after the server is gone.
        if (push != null) {
            push.sender.closed = true;
            push.sender.closeConnection();
            push.sender.stopTimeout();
            push.stopHeartbeat();
        }
        server.stop();
        if (other != null) {
            other.stop();
        }
    }

    /**
     * The sleep gives the network threads time to run; idle() then runs whatever they posted to
     * the main looper.
     */
    private static void pause() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the id of the newest listed message, or -1
    private int newest() {
        // Index 0 holds the newest message, as the ordering test asserts.
        List messages = CacheManager.getInstance(app).getMessages();
        return messages.isEmpty() ? -1 : ((MessageItem) messages.get(0)).msgId;
    }

    // what the login screen does after LOGIN_OK
    private void login() throws InterruptedException {
        // About 100 pauses of at least 50 ms each, so the log-in gets five seconds or more before
        // the assertion fails.
        push = new PushService(app);
        push.sender.connect();
        for (int i = 0; i < 100 && !push.ready; i++) {
            pause();
        }
        assertTrue(push.ready);
    }

    @Test
    public void postedMessageIsAckedKeptAndListedNewestFirst() throws Exception {
        login();
        // the message waiting in the data file comes right after the log-in
        for (int i = 0; i < 100 && !server.isAcked(IMEI, 1); i++) {
            pause();
        }
        // post returns the id the server gave the new message, which the wait below looks for at
        // the head of the list.
        int id = server.post("止损提醒", "RB2501已触及止损价3520", "交易提示");
        for (int i = 0; i < 100 && newest() != id; i++) {
            pause();
        }
        assertTrue(server.isAcked(IMEI, 1));
        assertTrue(server.isAcked(IMEI, id));
        // Two entries: message 1 from the data file, then the posted one above it.
        List messages = CacheManager.getInstance(app).getMessages();
        assertEquals(2, messages.size());
        MessageItem m = (MessageItem) messages.get(0);
        assertEquals(2, m.type);
        assertEquals(id, m.msgId);
        assertEquals("止损提醒", m.title);
        assertEquals("RB2501已触及止损价3520", m.content);
        assertEquals("交易提示", m.typeName);
        assertEquals(1, ((MessageItem) messages.get(1)).msgId);
        assertTrue(PushRecordStore.getInstance(app).exists(String.valueOf(id)));
        // The newest broadcast is the one for the posted message; it carries the id both as an int
        // and as the info_id string.
        List sent = shadowOf(app).getBroadcastIntents();
        Intent last = (Intent) sent.get(sent.size() - 1);
        assertEquals(app.getPackageName() + ".action.PUSHMESSAGE.SHOW", last.getAction());
        assertEquals(id, last.getIntExtra("id", -1));
        assertEquals(String.valueOf(id), last.getStringExtra("info_id"));
    }

    @Test
    public void aFirstMessageThatIsNotWholeJsonIsDropped() throws Exception {
        // No log-in: the packet goes straight to onPacket, so nothing else can reach the list.
        push = new PushService(app);
        PushHeader header = new PushHeader();
        header.kind = 5;
        push.onPacket(Codec.encode("{\"info_id\":\"7\",\"title\":"), header);
        assertEquals(-1, newest());
    }

    @Test
    public void messageAlreadyKeptIsNeitherListedNorAckedAgain() throws Exception {
        // shown in an earlier run whose acknowledgement the server missed: it comes again
        PushRecordStore.getInstance(app).save(1);
        login();
        int id = server.post("结算通知", "今日结算单已生成", "系统消息");
        for (int i = 0; i < 100 && newest() != id; i++) {
            pause();
        }
        List messages = CacheManager.getInstance(app).getMessages();
        assertEquals(1, messages.size());
        assertEquals(id, ((MessageItem) messages.get(0)).msgId);
        // Message 1 is skipped without an acknowledgement, and only the posted message reaches the
        // list.
        assertFalse(server.isAcked(IMEI, 1));
    }

    @Test
    public void keepAliveIsAnsweredWithHeartbeat() throws Exception {
        login();
        for (int i = 0; i < 100 && !server.isAcked(IMEI, 1); i++) {
            pause();
        }
        // the 20-second timer's tick
        new PushKeepAliveTask(push).run();
        // a send clears the received count; the heartbeat counts one
        for (int i = 0; i < 100 && push.sender.retries == 0; i++) {
            pause();
        }
        // Packets of kind 7 count the heartbeats; exactly one means the tick sent one and nothing
        // else did.
        assertEquals(1, server.received(IMEI, 7));
        assertEquals(1, push.requestCount);
        assertEquals(1, push.sender.retries);
    }

    @Test
    public void redirectMovesTheClientToTheNewAddress() throws Exception {
        other = new PushServer(PushServer.DATA, 0);
        other.start();
        login();
        server.redirect("127.0.0.1", other.getPort());
        // Kind 3 is counted once per log-in (the silence test expects two after a reconnect), so a
        // kind 3 at the other server means the client moved there.
        for (int i = 0; i < 100 && other.received(IMEI, 3) == 0; i++) {
            pause();
        }
        // The redirect rewrites AppConfig.pushPort to the new server's port.
        assertEquals(String.valueOf(other.getPort()), AppConfig.pushPort);
        int id = other.post("行情提示", "IF2412涨幅超过2%", "行情提醒");
        for (int i = 0; i < 100 && newest() != id; i++) {
            pause();
        }
        assertEquals(id, newest());
        assertTrue(other.isAcked(IMEI, id));
    }

    @Test
    public void twoSilentMinutesDropTheLinkWhichLogsInAgain() throws Exception {
        login();
        // the link falls silent once the message from the data file is handled
        for (int i = 0; i < 100 && newest() != 1; i++) {
            pause();
        }
        // One more pause lets the acknowledgement of message 1 go out before the timeout fires.
        pause();
        // the 120-second timer's expiry
        new PushTimeoutTask(push.sender).run();
        assertFalse(push.ready);
        // Up to 200 pauses here, since the client must notice the drop, reconnect and log in
        // again.
        for (int i = 0; i < 200 && !push.ready; i++) {
            pause();
        }
        assertEquals(2, server.received(IMEI, 3));
        assertTrue(push.ready);
    }
}
