/*
 * Reads a short count and then that many shorts into a new values array.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortListData {
	private short count;
	public short[] values;

	public ShortListData() {
		this.values = null;
	}

	public final boolean read(DataInputStream is) {
		try {
			this.count = is.readShort();
			// A negative count throws NegativeArraySizeException, which is not caught; an
			// IOException leaves values partly filled, and read still returns true.
			this.values = new short[this.count];
			for (int i = 0; i < this.count; i++)
				this.values[i] = is.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

}
