/*
 * Writes the header followed by the TickDetailParams body; both fields must be set before write.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

public final class TickDetailRequest extends Request 
{
	public PacketHeader header;
	public TickDetailParams body;

	@Override
	public final void write(DataOutputStream os)
	{
		// 保存包头
		this.header.write(os);
		this.body.write(os);
	}
}
