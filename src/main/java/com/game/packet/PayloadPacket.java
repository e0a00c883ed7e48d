/*
 * Writes the header followed by payload as raw bytes with no length; header must be set first, and
 * payload starts sizeE bytes long.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PayloadPacket extends Request
{
	public PacketHeader header;
	public byte[] payload;

	public PayloadPacket()
	{
		this.payload = new byte[LevelConfig.sizeE];
	}

	@Override
	public final void write(DataOutputStream os)
	{
		this.header.write(os);
		try
		{
			os.write(this.payload);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
