package com.game.packet;

import com.quadavex.Request;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Fixed 22-byte record that begins with a marker byte and a version byte.
 */
public final class HeaderRecord2
        extends Request {

    public int fieldA;
    public int fieldB;
    public short fieldC;
    private int fieldG;
    public byte fieldD;
    private byte fieldH;
    private int fieldI;
    private byte marker = 0x23;
    private byte version = 0x03;

    public HeaderRecord2() {
    }

    /**
     * The field order here must match read exactly, including the private fields.
     */
    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeByte(this.marker);
            stream.writeByte(this.version);
            stream.writeInt(this.fieldA);
            stream.writeInt(this.fieldB);
            stream.writeShort(this.fieldC);
            stream.writeInt(this.fieldG);
            stream.writeByte(this.fieldD);
            stream.writeByte(this.fieldH);
            stream.writeInt(this.fieldI);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The marker and version are overwritten with the values from the stream. Always returns true,
     * even when a read fails.
     */
    public final boolean read(DataInputStream stream) {
        try {
            this.marker = stream.readByte();
            this.version = stream.readByte();
            this.fieldA = stream.readInt();
            this.fieldB = stream.readInt();
            this.fieldC = stream.readShort();
            this.fieldG = stream.readInt();
            this.fieldD = stream.readByte();
            this.fieldH = stream.readByte();
            this.fieldI = stream.readInt();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
