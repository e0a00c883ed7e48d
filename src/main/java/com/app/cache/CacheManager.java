package com.app.cache;

import android.content.Context;

import java.util.List;
import java.util.Vector;

/**
 * The received push messages and warnings (Message2), newest first, for the whole app.
 */
public final class CacheManager {
	private static CacheManager instance = null;
	private Vector messages = new Vector();

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	// The messages not yet read
	public final List getRecordHeads() {
		return messages;
	}

	public final List getMessages() {
		return messages;
	}
}
