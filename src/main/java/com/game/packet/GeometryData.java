package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class GeometryData {
	/** 索引 */
	public int index;
	public float x;
	public float y;
	public float z;
	public float w;
	public long startTick;
	public long endTick;

	/**
	 * Order is index, x, y, z and w, then the start and end ticks. The ticks are packed like
	 * floats but taken through getIntegerPart.
	 */
	public final boolean read(DataInputStream is) {
		try {
			PackedFloat p = new PackedFloat();
			this.index = is.readInt();
			p.decode(is.readInt());
			this.x = p.toFloat();
			p.decode(is.readInt());
			this.y = p.toFloat();
			p.decode(is.readInt());
			this.z = p.toFloat();
			p.decode(is.readInt());
			this.w = p.toFloat();
			p.decode(is.readInt());
			this.startTick = p.getIntegerPart();
			p.decode(is.readInt());
			this.endTick = p.getIntegerPart();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
