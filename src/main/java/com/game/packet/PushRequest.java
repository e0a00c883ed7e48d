/*
 * Serializes a push message as its PushHeader followed by the raw payload bytes, so payload must
 * be set before write is called.
 */
package com.game.packet;

import java.io.DataOutputStream;
import java.io.IOException;

import com.quadavex.Request;

public final class PushRequest extends Request {

	public PushHeader header;
	public byte[] payload;

	public PushRequest() {
		header = new PushHeader();
	}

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
