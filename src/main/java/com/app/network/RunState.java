package com.app.network;

/**
 * What the screens share while the app runs.
 */
public final class RunState {
	// Set by a screen that comes back without the pending-message dialog
	public static boolean skipDialogs = false;
}
