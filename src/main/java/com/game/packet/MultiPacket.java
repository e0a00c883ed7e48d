/*
 * Writes the header, then flags, four key ints and a count followed by that many shorts from
 * values.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MultiPacket extends Request
{
	public PacketHeader header;
	public short flags;
	/** values 中要写出的个数 */
	public short length;
	private int[] keys;
	public short[] values;

	public MultiPacket()
	{
		this.keys = new int[4];
		this.values = new short[1];
	}

	@Override
	public final void write(DataOutputStream os)
	{
		this.header.write(os);
		try
		{
			os.writeShort(this.flags);

			for (int i = 0; i < 4; i++)
			{
				os.writeInt(this.keys[i]);
			}

			os.writeShort(this.length);
			// values must hold at least length entries, and the default array has one slot. A
			// larger length throws ArrayIndexOutOfBoundsException, which the IOException handler
			// does not catch. A zero or negative length writes no values.
			for (int i = 0; i < this.length; i++)
			{
				os.writeShort(this.values[i]);
			}

		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}

}
