package com.game.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 辅助字节数组结构
 */

public final class ByteBlock {
	/** key */
	public short key;
	/** 数据 */
	public byte[] buffer;

	public ByteBlock() {
		this.buffer = new byte[LevelConfig.sizeB];
	}

	/**
	 * A null src is ignored. The buffer grows to at least sizeB and its first sizeB bytes are
	 * zeroed. It is then filled up to the shorter length: a 4-byte src copied into 8 bytes leaves
	 * the last 4 bytes zero.
	 */
	public final void copyFrom(ByteBlock src) {
		if (src != null) {
			if (this.buffer.length < LevelConfig.sizeB) {
				this.buffer = new byte[LevelConfig.sizeB];
			}
			for (int i = 0; i < LevelConfig.sizeB; i++) {
				this.buffer[i] = 0;
			}
			this.key = src.key;

			if (src.buffer.length > this.buffer.length) {
				System.arraycopy(src.buffer, 0, this.buffer, 0,
						this.buffer.length);
				return;
			}
			System.arraycopy(src.buffer, 0, this.buffer, 0, src.buffer.length);
		}
	}

	/**
	 * 读数据，从第一个 0 字节起其后全部清零
	 * 
	 * @param is
	 */
	public final void read(DataInputStream is) {
		try {
			boolean started = false;
			this.key = is.readShort();
			// Example: the bytes 41 42 00 43 become 41 42 00 00.
			is.readFully(this.buffer);
			for (int i = 0; i < this.buffer.length; i++) {
				if (this.buffer[i] == 0) {
					started = true;
				}
				if (!started)
					continue;
				this.buffer[i] = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写数据
	 * 
	 * @param os
	 */
	public final void write(DataOutputStream os) {
		try {
			os.writeShort(this.key);
			os.write(this.buffer); 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否与给定结构相同
	 * 
	 * @param obj
	 */
	public final boolean matches(ByteBlock obj) {
		// The comparison runs over obj's buffer length. If this buffer is shorter, the index
		// exception is caught and the result is false.
		boolean flag = false;
		try {
			if (obj == null)
				return false;

			if (this.key != obj.key) {
				return false;
			}

			for (int i = 0; i < obj.buffer.length; i++) {
				if (this.buffer[i] != obj.buffer[i]) {
					return false;
				}
			}
			flag = true;
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

}
