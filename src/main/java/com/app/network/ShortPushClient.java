/*
 * Push socket client that reads one header-plus-body packet per receive and hands each body to
 * PushService.onPacket. run starts a one-minute timer, connects through the SocketClient base and
 * then sends the stored request. Each receive cancels the timer and schedules a new one, so it
 * fires only after 60 seconds with no packet. The timer and timerTask fields are shared by run and
 * receive, and restartTimeout always cancels the old Timer before creating the next, so at most
 * one is pending.
 */
package com.app.network;

import com.game.packet.PushHeader;
import com.quadavex.Request;
import com.quadavex.SocketClient;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

public final class ShortPushClient extends SocketClient implements Runnable {
    private Timer timer;
    private ShortPushTimeoutTask timerTask;
    private PushService owner = null;
    private Request request = null;
    private String[] hosts;
    private String[] ports;

    private void restartTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            this.timerTask = null;
        }
        this.timer = new Timer();
        this.timerTask = new ShortPushTimeoutTask(this);
        this.timer.schedule(this.timerTask, 60000L);
    }

    @Override
    public final void onServersChanged(String[] newList, String[] oldList) {
    }

    @Override
    public final void onAllFailed() {
        // The close is only scheduled here, and unlike a short read in receive, the heartbeat is
        // not stopped.
        this.scheduleClose();
    }

    @Override
    public final boolean receive(DataInputStream dataInputStream) {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            this.timerTask = null;
        }
        this.restartTimeout();
        PushHeader statsPacket = new PushHeader();
        try {
            statsPacket.read(dataInputStream);
            // The header length is used as the body length alone, with no 32 subtracted as
            // PushClient does.
            int length = statsPacket.length;
            // A negative length returns false before any body is read or any retry is counted.
            if (length < 0) {
                return false;
            }
            // retries counts every header with a nonnegative length, whether or not its body then
            // arrives in full.
            ++super.retries;
            byte[] body = readBody(dataInputStream, length);
            int received = body.length;
            // A short body, where the stream ended early, is still handed to onPacket before the
            // heartbeat stops and the link is closed, and receive returns true. For example,
            // length 100 with 60 bytes received delivers those 60 bytes and then closes.
            if (received != length) {
                try {
                    this.owner.onPacket(body, statsPacket);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.owner.stopHeartbeat();
                this.scheduleClose();
            } else {
                // Only complete bodies update lastReceivedLength. Exceptions from onPacket are
                // printed and swallowed, so a failing handler does not make receive return false.
                try {
                    super.lastReceivedLength = length;
                    this.owner.onPacket(body, statsPacket);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        } catch (IOException ex3) {
            // Only IOException from reading the header or body reaches here and returns false.
            ex3.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Loops because one read may return fewer bytes than asked, and each pass takes at most 8192
     * bytes. End of stream stops the loop early, so the array can be shorter than n. An n of 0
     * returns an empty array.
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

    @Override
    public final void onConnecting() {
    }

    @Override
    public final void onReconnected() {
        // After a reconnect, the base class's firstPacket is sent again before anything else.
        this.sendBytes(this.firstPacket);
    }

    @Override
    public final void onServerSwitched() {
    }

    public ShortPushClient(final PushService owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatus(final String s, final int n) {
    }

    @Override
    public final void run() {
        // The timer starts before connecting, so the minute is measured from the start of the
        // attempt, not from the first packet.
        this.restartTimeout();
        // The fifth connect argument is true here but false in PushClient, and the reconnect flag is passed
        // as false.
        this.connect(this.hosts, this.ports, super.serverIndex, false, true, false, 2);
        this.sendRequest(this.request);
    }

    // No answer within a minute: the link is closed.
    final void onTimeout() {
        this.scheduleClose();
    }

    @Override
    public final String[] getServers() {
        return null;
    }
}
