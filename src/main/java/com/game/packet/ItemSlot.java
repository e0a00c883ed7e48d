package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemSlot extends Request
{
	public ByteBlock header;
	
	public byte typeA;
	public byte typeB;
	public short level;
	public short rank;
	public int total;

	public ItemSlot()
	{
		this.header = new ByteBlock();
		this.total = 0;
	}

	/**
	 * Layout is the ByteBlock (key plus sizeB bytes), then typeA and typeB as one byte each, level
	 * and rank as shorts, and total as an int.
	 */
	@Override
	public final void write(DataOutputStream os)
	{
		this.header.write(os);
		try
		{
			os.writeByte(this.typeA);
			os.writeByte(this.typeB);
			os.writeShort(this.level);
			os.writeShort(this.rank);
			os.writeInt(this.total);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
