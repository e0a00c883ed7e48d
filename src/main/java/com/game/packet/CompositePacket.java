package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

/**
 * An ItemSlot body follows the header. The constructor creates both, so write needs no setup.
 */
public final class CompositePacket extends Request {
	public PacketHeader header;
	/** 主体信息 */
	public ItemSlot body;

	public CompositePacket() {
		this.header = new PacketHeader();
		this.body = new ItemSlot();
	}

	@Override
	public final void write(DataOutputStream os) {
		this.header.write(os);
		this.body.write(os);
	}

}
