package com.game.packet;

import com.quadavex.Request;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 统计数据包
 */
public final class StatsPacket extends Request {
	
	public int score;
	public int total;
	/**
	 * Only read fills this array, so a new packet writes seven zeros.
	 */
	private int[] values = new int[7];

	/**
	 * Layout is score, total, then exactly seven ints. read takes the same seven ints, so the
	 * array size and both loops must change together.
	 */
	@Override
	public final void write(DataOutputStream os) {
		try {
			os.writeInt(this.score);
			os.writeInt(this.total);
			for (int i : this.values) {
				os.writeInt(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final boolean read(DataInputStream is) {
		boolean flag = false;
		try {
			this.score = is.readInt();
			this.total = is.readInt();
			for (int i = 0; i < 7; i++)
				this.values[i] = is.readInt();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
