/*
 * A TimerTask whose run() does nothing, so scheduling it triggers no work.
 */
package com.app.network;

import java.util.TimerTask;

final class NoopTask extends TimerTask {
	public final void run() {
	}
}
