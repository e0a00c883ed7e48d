package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemPacket extends Request
{

	public ShortPair header;
	public short itemCode;
	public short count;
	public byte flagA = 0;
	public byte flagB = 0;

	public ItemPacket()
	{
		this.header = new ShortPair();
	}

	@Override
	public final void write(DataOutputStream os)
	{
		// The ShortPair comes first, then item code and count as shorts, then two flag bytes that
		// default to zero.
		try
		{
			this.header.write(os);
			os.writeShort(this.itemCode);
			os.writeShort(this.count);
			os.writeByte(this.flagA);
			os.writeByte(this.flagB);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
