package com.game.packet;

import java.io.DataOutputStream;
import java.io.IOException;

import com.quadavex.Request;

public final class DataPacket extends Request {

	public StatsPacket header;
	public byte[] payload;

	public DataPacket() {
		header = new StatsPacket();
	}

	/**
	 * The header goes out first, then the raw payload bytes. The payload must be set before write
	 * is called.
	 */
	@Override
	public final void write(DataOutputStream out) {
		header.write(out);
		try {
			out.write(payload);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
