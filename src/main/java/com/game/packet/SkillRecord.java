package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SkillRecord extends Request {
	public InstrumentKey name;
	public byte kind;
	private byte subKind;

	public SkillRecord() {
		this.name = new InstrumentKey();
	}

	/**
	 * The name block comes first, then kind and subKind as one byte each.
	 */
	@Override
	public final void write(DataOutputStream os) {
		this.name.write(os);
		try {
			os.writeByte(this.kind);
			os.writeByte(this.subKind);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
