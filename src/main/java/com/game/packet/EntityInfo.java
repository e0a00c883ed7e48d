package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public class EntityInfo {

	public short kind;
	public byte level;
	public int timeStamp;
	public float startX;
	public float startY;
	private short flagBits;
	public TileRecord block;
	public float endX;
	public float endY;

	public EntityInfo() {
		this.block = new TileRecord();
	}

	/**
	 * The tile block sits between flagBits and the coordinates. Then start X, start Y, end X and
	 * end Y follow, each as a packed int.
	 */
	public final boolean read(DataInputStream is) {

		try {
			this.kind = is.readShort();
			this.level = is.readByte();
			this.timeStamp = is.readInt();
			this.flagBits = is.readShort();
			this.block.read(is);
			// One PackedFloat is reused for all four coordinates, and each value is taken right
			// after its decode.
			PackedFloat p = new PackedFloat();
			p.decode(is.readInt());
			this.startX = p.toFloat();
			p.decode(is.readInt());
			this.startY = p.toFloat();
			p.decode(is.readInt());
			this.endX = p.toFloat();
			p.decode(is.readInt());
			this.endY = p.toFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

}
