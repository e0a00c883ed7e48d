/*
 * Writes sequence and then the four ints of values, which start as zeros; a write failure is
 * printed, not thrown.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

/**
 * 计数器包
 */
public final class CounterPacket extends Request {

	public int sequence;
	private int[] values;

	public CounterPacket() {
		this.sequence = 0;
		this.values = new int[4];
	}

	@Override
	public final void write(DataOutputStream os) {
		try {
			os.writeInt(this.sequence);
			for (int val : this.values) {
				os.writeInt(val);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
