package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 点的数据
 */
public final class PositionData {
	public ByteBlock header;
	public float offsetX;
	public float offsetY;
	
	public int duration;
	private byte tag;

	public PositionData() {
		this.header = new ByteBlock();
	}

	public final boolean read(DataInputStream is) {
		boolean flag = false;

		// The header is read outside the try, and ByteBlock.read handles its own I/O errors.
		this.header.read(is);
		PackedFloat p = new PackedFloat();
		try {
			p.decode(is.readInt());
			this.offsetX = p.toFloat();
			p.decode(is.readInt());
			this.offsetY = p.toFloat();

			this.duration = is.readInt();
			this.tag = is.readByte();
			// The result is true only once both offsets, the duration and the tag have been read.
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return flag;
	}
}
