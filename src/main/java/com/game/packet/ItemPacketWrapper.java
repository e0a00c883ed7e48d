package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

/**
 * 包头加 ItemPacket 的请求包
 */
public final class ItemPacketWrapper extends Request
{
	public PacketHeader header;
	public ItemPacket body;

	/**
	 * Both parts exist after construction, so write needs no setup.
	 */
	public ItemPacketWrapper()
	{
		this.header = new PacketHeader();
		this.body = new ItemPacket();
	}

	@Override
	public final void write(DataOutputStream os)
	{
		this.header.write(os);
		this.body.write(os);
	}
}
