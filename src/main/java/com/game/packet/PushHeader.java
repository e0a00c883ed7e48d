package com.game.packet;

import com.quadavex.Request;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送连接的包头
 */
public final class PushHeader extends Request {
	
	public int length;
	public int kind;
	/**
	 * Only read fills this array, so a new packet writes seven zeros.
	 */
	private int[] values = new int[7];

	/**
	 * Layout is length, kind, then exactly seven ints. read takes the same seven ints, so the
	 * array size and both loops must change together.
	 */
	@Override
	public final void write(DataOutputStream os) {
		try {
			os.writeInt(this.length);
			os.writeInt(this.kind);
			for (int i : this.values) {
				os.writeInt(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final boolean read(DataInputStream is) {
		boolean flag = false;
		try {
			this.length = is.readInt();
			this.kind = is.readInt();
			for (int i = 0; i < 7; i++)
				this.values[i] = is.readInt();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
