package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GroupPageParams extends Request
{

	public ShortPair group;
	public short start;
	public short count;
	public byte flagA = 0;
	public byte flagB = 0;

	public GroupPageParams()
	{
		this.group = new ShortPair();
	}

	@Override
	public final void write(DataOutputStream os)
	{
		// The ShortPair comes first, then start and count as shorts, then two flag bytes that
		// default to zero.
		try
		{
			this.group.write(os);
			os.writeShort(this.start);
			os.writeShort(this.count);
			os.writeByte(this.flagA);
			os.writeByte(this.flagB);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
