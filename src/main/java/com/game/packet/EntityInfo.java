package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public class EntityInfo {

	public short kind;
	public byte level;
	public int marketId;
	public float openPrice;
	public float highPrice;
	private short flagBits;
	public InstrumentInfo state;
	public float lowPrice;
	public float lastPrice;

	public EntityInfo() {
		this.state = new InstrumentInfo();
	}

	/**
	 * The tile state sits between flagBits and the coordinates. Then start X, start Y, end X and
	 * end Y follow, each as a packed int.
	 */
	public final boolean read(DataInputStream is) {

		try {
			this.kind = is.readShort();
			this.level = is.readByte();
			this.marketId = is.readInt();
			this.flagBits = is.readShort();
			this.state.read(is);
			// One PackedFloat is reused for all four coordinates, and each value is taken right
			// after its decode.
			PackedFloat p = new PackedFloat();
			p.decode(is.readInt());
			this.openPrice = p.toFloat();
			p.decode(is.readInt());
			this.highPrice = p.toFloat();
			p.decode(is.readInt());
			this.lowPrice = p.toFloat();
			p.decode(is.readInt());
			this.lastPrice = p.toFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

}
