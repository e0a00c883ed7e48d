package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

public final class SkillPacket extends Request {

	public PacketHeader header;
	public ImageBlock body;

	/**
	 * The image block follows the header. Both fields must be set before writing.
	 */
	@Override
	public final void write(DataOutputStream os) {
		this.header.write(os);
		this.body.write(os);
	}

}
