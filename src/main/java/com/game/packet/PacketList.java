/*
 * Writes entryCount, the nameLength reserved bytes, then entryCount entries; serial is not
 * written.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketList extends Request
{
	public int serial = 0;
	/** 条目数 */
	 public byte entryCount = 0;
	 public byte[] reserved = new byte[LevelConfig.nameLength];
	 public PaddedRecord[] entries = null;

	@Override
	public final void write(DataOutputStream os)
	{
		try
		{
			os.writeByte(this.entryCount);
			os.write(this.reserved);
			// entryCount is a signed byte, so (byte) 200, which is -56, skips the loop; otherwise
			// entries needs that many non-null items.
			if (this.entryCount > 0)
			{
				int i = 0;
				for (int len = this.entryCount; i < len; i++)
				{
					this.entries[i].write(os);
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
