package com.app.network;

import java.util.TimerTask;

/**
 * Timer callback that sends one heartbeat through the owning PushClient2 each time it fires.
 */
final class ScheduledTask extends TimerTask {
    private PushClient2 owner;

    ScheduledTask(PushClient2 pushClient2) {
        this(pushClient2, (byte) 0);
    }

    private ScheduledTask(PushClient2 pushClient2, byte b) {
        super();
        this.owner = pushClient2;
    }

    @Override
    public final void run() {
        PushClient2.sendKeepAlive(this.owner);
    }
}
