/*
 * Handler that closes, through the owning SocketClient, the connection thread each message carries
 * in obj.
 */
package com.quadavex;

import android.os.Handler;
import android.os.Message;

final class CloseHandler extends Handler{
	private SocketClient owner;

	CloseHandler(SocketClient owner){
		super();
		this.owner = owner;
	}

	// 关闭安排关闭时的连接
	public final void handleMessage(Message msg) {
		owner.closeConnection((ConnectionThread) msg.obj);
	}
}
