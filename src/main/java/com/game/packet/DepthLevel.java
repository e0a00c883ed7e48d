/*
 * Holds a volume, a price and a step, each starting at zero.
 */
package com.game.packet;

public final class DepthLevel {
	public long volume;
	public float price;
	public short step;

	public DepthLevel() {
		this.volume = 0L;
		this.price = 0.0F;
		this.step = 0;
	}

}
