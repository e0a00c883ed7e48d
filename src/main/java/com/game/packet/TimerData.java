package com.game.packet;

public final class TimerData {
	public long timestamp;
	public float ratio;
	public short step;

	/**
	 * All fields start at zero.
	 */
	public TimerData() {
		this.timestamp = 0L;
		this.ratio = 0.0F;
		this.step = 0;
	}

}
