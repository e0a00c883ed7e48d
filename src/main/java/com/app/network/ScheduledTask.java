package com.app.network;

import java.util.TimerTask;

/**
 * Timer callback that sends one heartbeat through the owning PushService each time it fires.
 */
final class ScheduledTask extends TimerTask {
    private PushService owner;

    ScheduledTask(PushService pushService) {
        this(pushService, (byte) 0);
    }

    private ScheduledTask(PushService pushService, byte b) {
        super();
        this.owner = pushService;
    }

    @Override
    public final void run() {
        PushService.sendKeepAlive(this.owner);
    }
}
