/*
 * Writes the header followed by value as a four-byte int; header must be set, and an IOException
 * from writeInt is only printed.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 包头加一个整数值的请求包
 */
public final class ValuePacket extends Request {
	public PacketHeader header;
	public int value;

	@Override
	public final void write(DataOutputStream os) {
		this.header.write(os);
		try {
			os.writeInt(this.value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
