/*
 * Covers the trade transport's framing and encryption and the daily log files. Client is a
 * SocketClient whose callbacks do nothing and whose receive only reports whether the peer has
 * closed. The socket tests use a real loopback ServerSocket, and their finally blocks set
 * client.closed before closing so that no reconnect starts, then close every socket. One test
 * feeds TradeConnection a short frame from memory; the last writes one log entry per level and
 * reads the day's files back.
 */
package com.quadavex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import com.brilaria.net.TradeConnection;
import com.brilaria.net.TradeController;
import com.search.Codec;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The trade transport's encrypted send and receive, and the daily error/trade/info logs. */
@RunWith(RobolectricTestRunner.class)
public class TransportAndLogTest {

    /** Reads nothing but waits until the socket closes. */
    static final class Client extends SocketClient {
        public void onStatus(String message, int count) {}
        public void onServersChanged(String[] hosts, String[] ports) {}
        public void onConnecting() {}
        public void onReconnected() {}
        public void onAllFailed() {}
        public void onServerSwitched() {}
        public String[] getServers() {
            return new String[] {"127.0.0.1"};
        }
        public boolean receive(DataInputStream reader) {
            try {
                // read() returns -1 at end of stream, so receive reports false once the peer
                // closes; an IOException also returns false.
                return reader.read() >= 0;
            } catch (IOException e) {
                return false;
            }
        }
    }

    @Test
    public void encryptedSendIsUndoneByCodecDecrypt() throws Exception {
        // the bit swap pairs 0-3, 1-5, 2-7, 4-6; the key bytes are used plus one
        byte[] bits = {0x01, (byte) 0x80, 0x10};
        TcpConnection.scrambleBits(bits, 3);
        // Bit 0 moves to 3 (0x08), bit 7 to 2 (0x04) and bit 4 to 6 (0x40).
        assertArrayEquals(new byte[] {0x08, 0x04, 0x40}, bits);
        byte[] x = {0, 0};
        TcpConnection.xorWithKey(x, 2, new byte[] {'0'});
        // The key byte '0' plus one is '1', and 0 XOR '1' is '1'.
        assertArrayEquals(new byte[] {'1', '1'}, x);

        // Port 0 lets the system pick a free port; the accept timeout of 5 s makes a failed
        // connect fail the test rather than hang.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        Client client = new Client();
        TcpConnection conn = new TcpConnection(new String[] {"127.0.0.1"},
            new String[] {String.valueOf(server.getLocalPort())}, 0, true, client, false, false, 2);
        Socket peer = server.accept();
        try {
            // The connection is made on another thread, so this waits up to 500 × 10 ms for its
            // connected flag.
            for (int i = 0; i < 500 && !conn.connected; i++) {
                Thread.sleep(10);
            }
            byte[] msg = "<order code=\"rb2405\" name=\"螺纹钢\" qty=\"3\"/>".getBytes("UTF-8");
            // The clone keeps msg as the untouched plaintext to compare against.
            assertTrue(conn.send(msg.clone()));

            DataInputStream in = new DataInputStream(peer.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            String h = "";
            // The header is read a byte at a time until the blank line that ends it.
            while (!h.endsWith("\r\n\r\n")) {
                head.write(in.readByte());
                h = head.toString("US-ASCII");
            }
            // Content-Length is the plaintext length, so encryption keeps the size; the key
            // follows up to the final blank line.
            String start = " \r\nContent-Length:" + msg.length + "\r\nencrypt-key:";
            assertTrue(h, h.startsWith(start));
            String key = h.substring(start.length(), h.length() - 4);
            byte[] body = new byte[msg.length];
            in.readFully(body);
            assertFalse(new String(body, "UTF-8").contains("rb2405"));
            // Decrypting with the key from the header must give back the exact bytes sent.
            Codec.decrypt(body, body.length, key.getBytes());
            assertArrayEquals(msg, body);
        } finally {
            client.closed = true; // no reconnect
            conn.disconnect();
            peer.close();
            server.close();
        }
    }

    @Test
    public void aScheduledCloseClosesTheLinkOpenThenAndNotOneOpenedAfter() throws Exception {
        // A backlog of 2 holds both the original and the replacement connection.
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        String[] hosts = {"127.0.0.1"};
        String[] ports = {String.valueOf(server.getLocalPort())};
        Client client = new Client();
        client.connect(hosts, ports, 0, false, false, false, 2);
        // Kept before the second connect replaces client.connection.
        ConnectionThread first = client.connection;
        Socket firstPeer = server.accept();
        // a reconnect closes the link it replaces, and opens the next before the close is handled
        client.scheduleClose();
        client.connect(hosts, ports, 0, false, false, false, 2);
        Socket secondPeer = server.accept();
        client.closed = true; // no reconnect of the closed link
        try {
            shadowOf(Looper.getMainLooper()).idle();
            // The scheduled close, run by draining the looper, stopped the first thread and left
            // the replacement running.
            assertFalse(first.running);
            assertTrue(client.connection.running);
        } finally {
            client.closeConnection();
            firstPeer.close();
            secondPeer.close();
            server.close();
        }
    }

    @Test
    public void tradeReceiveRefusesABodyCutShort() throws Exception {
        TradeController controller = new TradeController();
        controller.enabled = false; // a message handed on is dropped there
        TradeConnection trade = new TradeConnection(controller);
        // The header promises 10 body bytes but only 3 follow, so receive must refuse the frame
        // rather than pass on a partial body.
        byte[] frame = " \r\nContent-Length: 10\r\n\r\nabc".getBytes("US-ASCII");
        try {
            assertFalse(trade.receive(new DataInputStream(new ByteArrayInputStream(frame))));
        } finally {
            trade.scheduleClose(); // its timers
        }
    }

    @Test
    public void logsGoToDailyFilesPerLevel() throws Exception {
        // The logger writes only when external storage reports mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogManager.writeLog(LogManager.LOG_ERROR, "send failed ", new IllegalStateException("socket"));
        LogManager.writeLog(LogManager.LOG_TRADE, "order 42 ", null);
        LogManager.writeLog(LogManager.LOG_INFO, "all servers down", new IllegalStateException("hidden"));
        // Each level gets its own directory and one file per day, named by today's date.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt";
        // LogManager writes to the device's /sdcard path
        File root = new File("/sdcard/zscf");
        String[] dirs = {"error", "trade", "info"};
        // An error entry has the exception's text appended to the message; a trade entry with no
        // exception holds the message alone.
        String[] want = {"send failed java.lang.IllegalStateException: socket", "order 42 ", "all servers down"};
        for (int i = 0; i < dirs.length; i++) {
            File f = new File(root, dirs[i] + "/" + day);
            assertTrue(f.getPath(), f.exists());
            String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
            assertTrue(text, text.contains(want[i]));
        }
        // info keeps the message only
        assertFalse(new String(Files.readAllBytes(new File(root, "info/" + day).toPath()), "UTF-8").contains("hidden"));
        // Only today's files are deleted; the directories remain.
        for (int i = 0; i < dirs.length; i++) {
            new File(root, dirs[i] + "/" + day).delete();
        }
    }
}
