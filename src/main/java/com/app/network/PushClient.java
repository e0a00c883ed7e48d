package com.app.network;

import com.game.packet.PushRequest;
import com.game.packet.PushHeader;
import com.search.AppConfig;
import com.search.Codec;
import com.quadavex.Request;
import com.quadavex.SocketClient;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * Long-lived push connection running on its own thread. It hands each packet to PushService and
 * restarts a 120-second timer on every packet received.
 */
public final class PushClient extends SocketClient implements Runnable {
    private PushService owner = null;
    private Timer timer;
    private PushTimeoutTask timerTask;
    private Request request;
    private String[] hosts;
    private String[] ports;
    private boolean reconnecting = false;
    private Thread thread;

    @Override
    public final void onServersChanged(String[] newList, String[] oldList) {
    }

    /**
     * Cancels any pending timer first, so only one PushTimeoutTask is ever scheduled. It fires 120000
     * ms (2 minutes) after the last restart.
     */
    private void startTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            this.timerTask = null;
        }
        this.timer = new Timer();
        this.timerTask = new PushTimeoutTask(this);
        this.timer.schedule(this.timerTask, 120000L);
    }

    @Override
    public final boolean receive(DataInputStream dataInputStream) {
        // Restarting the timer on every packet means it fires only after 2 minutes with nothing
        // received.
        this.stopTimeout();
        this.startTimeout();
        PushHeader statsPacket = new PushHeader();
        int length;
        byte[] body;
        int received;
        try {
            statsPacket.read(dataInputStream);
            // the length in the header includes the 32-byte header itself
            length = statsPacket.length - 32;
            // A declared length below 32 cannot even hold the header, so the packet is rejected.
            if (length < 0) {
                return false;
            }
            ++super.retries;
            body = readBody(dataInputStream, length);
            received = body.length;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        // A short body, where the stream ended early, is dropped but still returns true. Example:
        // length 132 expects 100 bytes; if only 60 arrive, nothing is delivered.
        if (received == length) {
            super.lastReceivedLength = length;
            this.owner.onPacket(body, statsPacket);
            // Stops receiving if the owner closed the client while handling this packet.
            if (super.closed) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onAllFailed() {
        // When every server has failed, this stops the timer and the heartbeats, then marks the
        // owner not ready.
        this.stopTimeout();
        System.out.println("====PushService断开====");
        this.owner.stopHeartbeat();
        this.scheduleClose();
        this.owner.ready = false;
    }

    @Override
    public final void onConnecting() {
    }

    @Override
    public final void onReconnected() {
        this.sendBytes(this.firstPacket);
    }

    @Override
    public final void onServerSwitched() {
    }

    /**
     * Reads up to n bytes in chunks of at most 8192. The result is shorter than n only if the
     * stream ends first. The starting capacity is capped so a large declared length is not
     * allocated up front.
     */
    private static byte[] readBody(DataInputStream in, int n) throws IOException {
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(n, chunk.length));
        int remaining = n;
        while (remaining > 0) {
            int read = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (read == -1) {
                break;
            }
            if (read > 0) {
                out.write(chunk, 0, read);
                remaining -= read;
            }
        }
        return out.toByteArray();
    }

    // After two silent minutes the link is dropped; the transport opens it again and resends the
    // login.
    final void refresh() {
        this.closeConnection();
    }

    public final void stopTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timerTask = null;
    }

    public PushClient(final PushService owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatus(final String s, final int n) {
    }

    /**
     * Does nothing when the push address is empty. The header length is the payload plus
     * the 32-byte header, matching what receive subtracts. Each call starts a new thread.
     */
    public final void connect() {
        if (!AppConfig.pushIp.equals("") && !AppConfig.pushPort.equals("")) {
            this.hosts = new String[]{AppConfig.pushIp};
            this.ports = new String[]{AppConfig.pushPort};
            final PushRequest request = new PushRequest();
            request.payload = Codec.encode();
            request.header = new PushHeader();
            request.header.kind = 3;
            request.header.length = request.payload.length + 32;
            this.request = request;
            this.reconnecting = false;
            this.thread = null;
            (this.thread = new Thread(this)).start();
        }
    }

    @Override
    public final String[] getServers() {
        return null;
    }

    @Override
    public final void run() {
        // The timer starts before connecting, so a connect that hangs still times out.
        this.startTimeout();
        this.connect(this.hosts, this.ports, super.serverIndex, false, false, this.reconnecting, 2);
        this.sendRequest(this.request);
    }
}
