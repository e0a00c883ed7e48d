/*
 * Serializes a request as a PacketHeader followed by each TypedKey in parts, in array order, with
 * no count written.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

/**
 * 包头后跟多个 TypedKey 的请求包
 */
public final class ArrayPacket extends Request
{
	public PacketHeader header;
	public TypedKey[] parts;

	@Override
	public final void write(DataOutputStream os)
	{
		this.header.write(os);
		// header and parts must be set before writing; an empty array writes the header alone.
		for (int i = 0, size = this.parts.length; i < size; i++)
		{
			this.parts[i].write(os);
		}
	}
}
