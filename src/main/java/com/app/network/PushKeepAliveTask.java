package com.app.network;

import java.util.TimerTask;

/**
 * Timer callback that sends one heartbeat through the owning PushService each time it fires.
 */
final class PushKeepAliveTask extends TimerTask {
    private PushService owner;

    PushKeepAliveTask(PushService pushService) {
        this(pushService, (byte) 0);
    }

    private PushKeepAliveTask(PushService pushService, byte b) {
        super();
        this.owner = pushService;
    }

    @Override
    public final void run() {
        PushService.sendKeepAlive(this.owner);
    }
}
