/*
 * AuthClient.restartTimeout schedules this for 120 s and cancelTimer drops it; if it fires, the
 * failure is reported through onAllFailed.
 */
package com.app.network;

import java.util.TimerTask;

/**
 * 定时任务,到时调用所属网络客户端的onAllFailed
 */
final class AuthTimeoutTask extends TimerTask {
    /**
     * 所属网络客户端
     */
    private AuthClient owner;

    /**
     * 构造器
     * 
     * @param owner
     *            所属网络客户端
     */
    AuthTimeoutTask(AuthClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.onAllFailed();
    }
}
