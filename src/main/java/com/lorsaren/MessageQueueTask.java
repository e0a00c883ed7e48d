/*
 * Timer task that takes one item from the activity's pending dialog queue per run. An empty text
 * posts only the status code through UiDispatcher; otherwise the text and code are posted
 * together.
 */
package com.lorsaren;

import android.util.Log;

import java.util.TimerTask;

final class MessageQueueTask extends TimerTask {
    private ActivityInterface activity;

    MessageQueueTask(ActivityInterface activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            if (this.activity.pendingDialogs.size() > 0) {
                QueuedMessage queued = (QueuedMessage) this.activity.pendingDialogs.remove();
                String msg = queued.getText();
                if (msg.equals("")) {
                    UiDispatcher.showStatus(queued.getCode());
                } else {
                    UiDispatcher.showMessage(msg, queued.getCode());
                }
            } else {
                // An empty queue stops the timer, and so does any exception below, so runs end
                // once the queue is drained.
                this.activity.stopTimer();
            }
        } catch (Exception e) {
            this.activity.stopTimer();
            Log.e("fool", "==任务出错==");
        }
    }
}
