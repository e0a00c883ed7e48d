/*
 * Timer task that drops an idle quote connection: once the owner's lastActiveTime is more than two
 * minutes old, it closes the connection, stops the heartbeat, calls resume() and posts status 86.
 */
package com.app.network;

import java.util.TimerTask;

import com.lorsaren.UiDispatcher;

/**
 * 空闲检查定时任务
 */
final class IdleCheckTask extends TimerTask {
    /**
     * 关联的Socket连接
     */
    private QuoteConnection owner;

    /**
     * 空闲检查任务构造器
     * 
     * @param owner
     *            关联的Socket连接
     */
    IdleCheckTask(QuoteConnection owner) {
        super();
        this.owner = owner;
    }

    /**
     * 执行空闲检查
     */
    @Override
    public final void run() {
    	//判断是否过了两分钟
        if (System.currentTimeMillis() - owner.lastActiveTime > 120 * 1000) {
        	owner.closeConnection();
        	// Restarting the idle clock keeps the next timer run from firing again at once on the
        	// same stale timestamp.
        	owner.lastActiveTime = System.currentTimeMillis();
        	owner.stopHeartbeat();
            owner.resume();            
            UiDispatcher.showStatus(86);
        }
    }
}
