package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TypedKey extends Request {
	public InstrumentKey key;
	public byte kind;
	private byte subKind;

	public TypedKey() {
		this.key = new InstrumentKey();
	}

	/**
	 * The instrument key comes first, then kind and subKind as one byte each.
	 */
	@Override
	public final void write(DataOutputStream os) {
		this.key.write(os);
		try {
			os.writeByte(this.kind);
			os.writeByte(this.subKind);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
