/*
 * Limits how often an action runs by comparing wall-clock time with the last call that was let
 * through.
 */
package com.search;

import java.util.Date;

public final class Throttle {
	private long   interval;
	private long   lastTime;
	private long   elapsed;

	public static final Throttle ONE_SECOND = new Throttle(1000L);

	public Throttle() {
		this(500L);
	}
	/**
	 * A negative interval throws, and zero falls back to 500 ms.
	 */
	private Throttle(long intvl) {
		this.elapsed  = 0;
		if (intvl < 0) throw new IllegalArgumentException("时间间隔不能是负数。");
		this.interval = intvl;
		this.lastTime = 0L;
		if (intvl == 0L)
			this.interval = 500L;
	}

	// True while the interval since the last accepted call has not yet passed.
	public final boolean isWithinInterval() {
		// lastTime starts at 0, so the first call returns false and records the time. Later calls
		// within the interval return true without moving lastTime; with interval 500, calls at t,
		// t+300 and t+600 give false, true and false.
		long interval = this.interval;
		long now = new Date().getTime();
		this.elapsed = (now - this.lastTime);
		if (this.elapsed <= interval) {
			return true;
		}
		this.lastTime = now;
		return false;
	}

	public final long getInterval() {
		return this.interval;
	}
	
}
