/*
 * One depth level, holding a volume and a price. It is filled either from a DepthLevel or by
 * reading two PackedFloat-encoded ints from a stream.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class PriceLevel {

	public long volume;
	public float price;

	public PriceLevel() {
	}

	/**
	 * The level read with the quote gives its volume and price.
	 */
	public final void copyFrom(DepthLevel data) {
		this.volume = data.volume;
		this.price = data.price;
	}

	/**
	 * Always returns true. On IOException the stack trace is printed, and fields not yet read keep
	 * their old values.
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
