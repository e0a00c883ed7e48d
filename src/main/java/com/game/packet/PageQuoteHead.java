package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public class PageQuoteHead {

	public short kind;
	public byte level;
	public int time;
	public float lastPrice;
	public float openPrice;
	private short flagBits;
	public InstrumentInfo instrument;
	public float highPrice;
	public float lowPrice;

	public PageQuoteHead() {
		this.instrument = new InstrumentInfo();
	}

	/**
	 * The instrument sits between flagBits and the prices. Then the latest, open, high and low
	 * prices follow, each as a packed int.
	 */
	public final boolean read(DataInputStream is) {

		try {
			this.kind = is.readShort();
			this.level = is.readByte();
			this.time = is.readInt();
			this.flagBits = is.readShort();
			this.instrument.read(is);
			// One PackedFloat is reused for all four prices, and each value is taken right
			// after its decode.
			PackedFloat p = new PackedFloat();
			p.decode(is.readInt());
			this.lastPrice = p.toFloat();
			p.decode(is.readInt());
			this.openPrice = p.toFloat();
			p.decode(is.readInt());
			this.highPrice = p.toFloat();
			p.decode(is.readInt());
			this.lowPrice = p.toFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

}
