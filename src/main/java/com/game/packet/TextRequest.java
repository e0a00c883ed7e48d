/*
 * Writes the header followed by data as raw bytes; both must be set, and a failure writing data is
 * only printed.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

/**
 * 包头加原始数据的请求包
 */

public final class TextRequest extends Request {
	public PacketHeader header;
	/** 原始数据 */
	public byte[] data;

	@Override
	public final void write(DataOutputStream os) {
		this.header.write(os);
		try {
			os.write(this.data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
