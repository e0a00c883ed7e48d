/*
 * Writes a unit record after the header: type code, name bytes, position and rotation as packed
 * ints, state, hp, flag and extra bytes. The constructor does not create the header, so it must be
 * set before write.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 单元数据
 */
public final class UnitData extends Request {
	public PacketHeader header;
	public short typeCode;
	public byte[] nameBytes;
	public float posX;
	public float posY;
	public float posZ;
	public float rotX;
	public float rotY;
	public float rotZ;
	public short state;
	public int hp;
	public short flag;
	public byte[] extraBytes;

	public UnitData() {
		this.nameBytes = new byte[LevelConfig.codeLength];
		this.extraBytes = new byte[LevelConfig.sizeE];
	}

	@Override
	public final void write(DataOutputStream os) {

		this.header.write(os);

		try {
			os.writeShort(this.typeCode);
			// Both byte arrays are written with no length prefix, so they must stay codeLength and
			// sizeE long.
			os.write(this.nameBytes);
			// The six floats are each encoded by PackedFloat.encode and written as four-byte ints,
			// with position first and rotation after.
			os.writeInt((int) PackedFloat.encode(this.posX));
			os.writeInt((int) PackedFloat.encode(this.posY));
			os.writeInt((int) PackedFloat.encode(this.posZ));
			os.writeInt((int) PackedFloat.encode(this.rotX));
			os.writeInt((int) PackedFloat.encode(this.rotY));
			os.writeInt((int) PackedFloat.encode(this.rotZ));
			os.writeShort(this.state);
			os.writeInt(this.hp);
			// writeByte keeps only the low 8 bits of flag, so 300 is sent as 44.
			os.writeByte(this.flag);
			os.write(this.extraBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
 
	}
}
