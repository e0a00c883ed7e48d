/*
 * Reads a server record: code, a sizeD-byte payload passed through Codec.decode, level, and rate
 * decoded from a packed int; any exception returns false.
 */
package com.game.packet;

import com.search.Codec;
import java.io.DataInputStream;

/**
 * 服务器信息
 */
public final class ServerInfo {
	
	public short code;
	public byte[] payload = new byte[LevelConfig.sizeD];
	public short level;
	public float rate;

	public final boolean read(DataInputStream is) {
		try {
			this.code = is.readShort();
			is.readFully(this.payload);
			// The payload array is replaced, so a later read on this object fills the decoded
			// array's length rather than sizeD.
			this.payload = Codec.decode(this.payload).getBytes();
			System.out.print("==" + Codec.toText(payload).trim());
			this.level = is.readShort();
			PackedFloat p = new PackedFloat();
			p.decode(is.readInt());
			this.rate = p.toFloat();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
