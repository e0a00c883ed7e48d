package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 自定义周期 K 线回复（156）的头
 */
public final class CustomKLineHead extends KLineHead {
	public byte unit;
	public short count;

	@Override
	public final int getSize() {
		// codeLength plus 2 covers the InstrumentKey. The 9 covers unit 1, count 2, kindE 1,
		// counter 4 and kindG 1.
		return LevelConfig.codeLength + 2 + 9;
	}

	@Override
	public final boolean read(DataInputStream is) {
		this.key = new InstrumentKey();
		this.key.read(is);
		try {
			this.unit = is.readByte();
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
