/*
 * Writes the header, which the constructor creates, followed by the sequence as a short.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 带顺序码的请求包
 */
public final class SequencedPacket extends Request {
	
	public PacketHeader header;
	/** 顺序码 */
	public short sequence;

	public SequencedPacket() {
		this.header = new PacketHeader();
	}

	@Override
	public final void write(DataOutputStream os) {
		try {
			// header.write handles its own IOException, so this catch only sees a failure of
			// writeShort.
			this.header.write(os);
			os.writeShort(this.sequence);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
