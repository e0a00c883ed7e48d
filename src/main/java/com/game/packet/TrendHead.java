package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 分时走势回复的头：合约、昨收、昨结与交易日
 */
public final class TrendHead {
	public InstrumentKey key;
	public float prevClose;
	public float prevSettle;
	
	public int day;
	private byte tag;

	public TrendHead() {
		this.key = new InstrumentKey();
	}

	public final boolean read(DataInputStream is) {
		boolean flag = false;

		// The key is read outside the try, and InstrumentKey.read handles its own I/O errors.
		this.key.read(is);
		PackedFloat p = new PackedFloat();
		try {
			p.decode(is.readInt());
			this.prevClose = p.toFloat();
			p.decode(is.readInt());
			this.prevSettle = p.toFloat();

			this.day = is.readInt();
			this.tag = is.readByte();
			// The result is true only once both prices, the day and the tag have been read.
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return flag;
	}
}
