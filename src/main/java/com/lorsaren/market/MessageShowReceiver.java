package com.lorsaren.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * A pushed message was received (PUSHMESSAGE.SHOW): the message dialog's handler reads the
 * messages again.
 */
final class MessageShowReceiver extends BroadcastReceiver {
	private Handler handler;

	MessageShowReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Message msg = new Message();
		msg.arg1 = 424;
		this.handler.sendMessage(msg);
	}
}
