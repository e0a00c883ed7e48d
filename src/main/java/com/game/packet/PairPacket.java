/*
 * Reads and writes two bytes, kindA then kindB, in the same order; an IOException is printed, and
 * read leaves any field not yet read unchanged.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 双字节数字对的请求结构 
 */
public final class PairPacket extends Request {

	public byte kindA;
	public byte kindB;

	public final void read(DataInputStream is) {
		try {
			this.kindA = is.readByte();
			this.kindB = is.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void write(DataOutputStream os) {
		try {
			os.writeByte(this.kindA);
			os.writeByte(this.kindB);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
