package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TrendParams extends Request
{
	public InstrumentKey key;
	
	public byte typeA;
	public byte typeB;
	public short fromMinute;
	public short toMinute;
	public int day;

	public TrendParams()
	{
		this.key = new InstrumentKey();
		this.day = 0;
	}

	/**
	 * Layout is the InstrumentKey (market plus codeLength code bytes), then typeA and typeB as one
	 * byte each, fromMinute and toMinute as shorts, and day as an int.
	 */
	@Override
	public final void write(DataOutputStream os)
	{
		this.key.write(os);
		try
		{
			os.writeByte(this.typeA);
			os.writeByte(this.typeB);
			os.writeShort(this.fromMinute);
			os.writeShort(this.toMinute);
			os.writeInt(this.day);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
