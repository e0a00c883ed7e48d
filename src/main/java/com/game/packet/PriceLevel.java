package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One order-book level: a volume and a price.
 */
public final class PriceLevel {

	public long volume;
	public float price;

	public PriceLevel() {
	}

	/**
	 * The timestamp field supplies the volume and the ratio field supplies the price.
	 */
	public final void copyFrom(TimerData data) {
		this.volume = data.timestamp;
		this.price = data.ratio;
	}

	/**
	 * Reads two packed ints. The first gives the whole-number volume and the second the float
	 * price.
	 */
	public final boolean readFrom(java.io.DataInputStream in) {
		try {
			PackedFloat val1 = new PackedFloat();
			val1.decode(in.readInt());
			volume = val1.getIntegerPart();
			val1.decode(in.readInt());
			price = val1.toFloat();
		} catch(IOException ex) {
			ex.printStackTrace();
		}
		return true;
	}
}
