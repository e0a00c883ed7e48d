package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 拓展记录
 */
public final class ExtendedRecord extends BaseRecord {
	public byte flag;
	public short count;

	@Override
	public final int getSize() {
		// codeLength plus 2 covers the InstrumentKey. The 9 covers flag 1, count 2, kindE 1,
		// counter 4 and kindG 1.
		return LevelConfig.codeLength + 2 + 9;
	}

	@Override
	public final boolean read(DataInputStream is) {
		this.detail = new InstrumentKey();
		this.detail.read(is);
		try {
			this.flag = is.readByte();
			this.count = is.readShort();
			this.kindE = is.readByte();
			this.counter = is.readInt();
			this.kindG = is.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}
}
