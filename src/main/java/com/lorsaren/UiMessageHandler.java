/*
 * Handler that acts on a message's arg1 code. Code 0 shows the activity's message as an alert, and
 * codes 86 and 87 show and hide the progress. Code 34841 hides the progress and queues the message
 * or warns, and any other code goes to handleAction.
 */
package com.lorsaren;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.search.AlertHelper;

final class UiMessageHandler extends Handler {
    private ActivityInterface activity;

    UiMessageHandler(ActivityInterface activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        int code = message.arg1;
        if (code == 0) {
            AlertHelper.show(this.activity, this.activity.message);
        } else if (code == 86) {
            try {
                this.activity.showProgress();
            } catch (Exception e) {
                Log.d("ActivityInterface", "显示进度条异常。", e);
            }
        } else if (code == 87) {
            this.activity.hideProgress();
        } else if (code == 34841) {
            this.activity.hideProgress();
            // If queueDialog returns false, the message is shown at once as a warning.
            if (!this.activity.queueDialog(code, this.activity.message))
                this.activity.showWarning(this.activity.message);
        } else {
            this.activity.handleAction(message.arg1);
        }
    }
}
