package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

public final class LoginRequest extends Request {

	public PacketHeader header;
	public LoginBody body;

	/**
	 * The log-in body follows the header. Both fields must be set before writing.
	 */
	@Override
	public final void write(DataOutputStream os) {
		this.header.write(os);
		this.body.write(os);
	}

}
