package com.game.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 合约的键：市场与代码
 */

public final class InstrumentKey {
	/** 市场 */
	public short market;
	/** 代码 */
	public byte[] code;

	public InstrumentKey() {
		this.code = new byte[LevelConfig.codeLength];
	}

	/**
	 * A null src is ignored. The code grows to at least codeLength and its first codeLength bytes
	 * are zeroed. It is then filled up to the shorter length: a 4-byte src copied into 8 bytes
	 * leaves the last 4 bytes zero.
	 */
	public final void copyFrom(InstrumentKey src) {
		if (src != null) {
			if (this.code.length < LevelConfig.codeLength) {
				this.code = new byte[LevelConfig.codeLength];
			}
			for (int i = 0; i < LevelConfig.codeLength; i++) {
				this.code[i] = 0;
			}
			this.market = src.market;

			if (src.code.length > this.code.length) {
				System.arraycopy(src.code, 0, this.code, 0,
						this.code.length);
				return;
			}
			System.arraycopy(src.code, 0, this.code, 0, src.code.length);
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
			this.market = is.readShort();
			// Example: the bytes 41 42 00 43 become 41 42 00 00.
			is.readFully(this.code);
			for (int i = 0; i < this.code.length; i++) {
				if (this.code[i] == 0) {
					started = true;
				}
				if (!started)
					continue;
				this.code[i] = 0;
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
			os.writeShort(this.market);
			os.write(this.code); 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否与给定结构相同
	 * 
	 * @param obj
	 */
	public final boolean matches(InstrumentKey obj) {
		// The comparison runs over obj's code length. If this code is shorter, the index
		// exception is caught and the result is false.
		boolean flag = false;
		try {
			if (obj == null)
				return false;

			if (this.market != obj.market) {
				return false;
			}

			for (int i = 0; i < obj.code.length; i++) {
				if (this.code[i] != obj.code[i]) {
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
