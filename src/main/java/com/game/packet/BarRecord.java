package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class BarRecord {
	/** 索引 */
	public int index;
	public float open;
	public float high;
	public float low;
	public float close;
	public long volume;
	public long amount;

	/**
	 * Order is index, open, high, low and close, then the volume and amount. The last two are
	 * packed like floats but taken through getIntegerPart.
	 */
	public final boolean read(DataInputStream is) {
		try {
			PackedFloat p = new PackedFloat();
			this.index = is.readInt();
			p.decode(is.readInt());
			this.open = p.toFloat();
			p.decode(is.readInt());
			this.high = p.toFloat();
			p.decode(is.readInt());
			this.low = p.toFloat();
			p.decode(is.readInt());
			this.close = p.toFloat();
			p.decode(is.readInt());
			this.volume = p.getIntegerPart();
			p.decode(is.readInt());
			this.amount = p.getIntegerPart();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
