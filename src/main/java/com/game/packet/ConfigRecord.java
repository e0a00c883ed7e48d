/*
 * Reads a fixed-layout record: a ShortPair key and type byte, then length, typeId and two flag
 * bytes.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class ConfigRecord
{
	private ShortPair header;
	public short typeId;
	private short length;
	private byte flagA;
	private byte flagB;

	public ConfigRecord()
	{
		this.header = new ShortPair();
	}

	public final boolean read(DataInputStream is)
	{
		try
		{
			ShortPair pair = this.header;
			// A failure while reading the pair is only printed and reading goes on with length;
			// read returns true on every path.
			try
			{
				pair.key = is.readShort();
				pair.type = is.readByte();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			this.length = is.readShort();
			this.typeId = is.readShort();
			this.flagA = is.readByte();
			this.flagB = is.readByte();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return true;
	}
}
