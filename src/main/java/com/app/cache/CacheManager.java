package com.app.cache;

import android.content.Context;

import com.game.packet.MessageItem;

import java.util.List;
import java.util.Vector;

/**
 * The received push messages and warnings (MessageItem), newest first, for the whole app.
 */
public final class CacheManager {
	private static CacheManager instance = null;
	private Vector messages = new Vector();
	private Vector heads = new Vector();

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	// The messages not yet read: those received since the message dialog was last closed
	public final List getRecordHeads() {
		return heads;
	}

	// A received message or warning: kept, and not yet read
	public final void add(MessageItem message) {
		messages.add(0, message);
		heads.add(0, message);
	}

	public final List getMessages() {
		return messages;
	}
}
