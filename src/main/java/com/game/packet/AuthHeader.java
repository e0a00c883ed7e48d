/*
 * Binary header that write and read handle field by field in the same order: two leading bytes,
 * then int, int, short, int, byte, byte, int, which is 22 bytes in all.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AuthHeader
        extends Request {

    public int length;
    public int fieldB;
    public short type;
    private int fieldG;
    public byte flag;
    private byte fieldH;
    private int fieldI;
    /**
     * These two bytes start as fixed defaults and are written first. A read replaces them with the
     * received bytes, so a later write sends those values back out.
     */
    private byte marker = 0x23;
    private byte version = 0x03;

    public AuthHeader() {
    }

    /**
     * Any IOException is printed and swallowed, so the caller cannot tell that only part of the
     * header was written.
     */
    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeByte(this.marker);
            stream.writeByte(this.version);
            stream.writeInt(this.length);
            stream.writeInt(this.fieldB);
            stream.writeShort(this.type);
            stream.writeInt(this.fieldG);
            stream.writeByte(this.flag);
            stream.writeByte(this.fieldH);
            stream.writeInt(this.fieldI);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true even when a read fails. Fields read before the failure are updated and the rest
     * keep their earlier values.
     */
    public final boolean read(DataInputStream stream) {
        try {
            this.marker = stream.readByte();
            this.version = stream.readByte();
            this.length = stream.readInt();
            this.fieldB = stream.readInt();
            this.type = stream.readShort();
            this.fieldG = stream.readInt();
            this.flag = stream.readByte();
            this.fieldH = stream.readByte();
            this.fieldI = stream.readInt();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
