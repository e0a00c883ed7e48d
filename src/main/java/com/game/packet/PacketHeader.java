/*
 * Serializes the communication header as three bytes, the two lengths, then the StatusRecord body.
 * read takes the fields in the same order as write and passes on the body's result, so the two
 * methods must change together.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 通讯包头
 */
public final class PacketHeader extends Request {
	
	public int length;
	public int dataLength;

	/** 标记 */
	private byte magic;
	/** 版本 */
	private byte version;
	public byte mode;
	public StatusRecord body;
	

	public PacketHeader() {
		this.magic = 94; // '^'
		// version comes from LevelConfig.level narrowed to a byte.
		this.version = (byte) LevelConfig.level;
		this.mode = 1;
		this.body = new StatusRecord();
	}

	public final byte getVersion() {
		return this.version;
	}

	@Override
	public final void write(DataOutputStream os) {
		try {
			// The byte order on the wire is magic, mode, version, which differs from the field
			// declaration order.
			os.writeByte(this.magic);
			os.writeByte(this.mode);
			os.writeByte(this.version);
			os.writeInt(this.length);
			os.writeInt(this.dataLength);
			this.body.write(os);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final boolean read(DataInputStream is) {
		try {
			this.magic = is.readByte();
			this.mode = is.readByte();
			this.version = is.readByte();
			this.length = is.readInt();
			this.dataLength = is.readInt();
			// Any exception, including one from the body, yields false after its stack trace is
			// printed.
			return this.body.read(is);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}	
}
