package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MixedRecord extends Request {
    public PacketHeader head;
    public ByteBlock tail;
    public byte byteA;
    public short shortValue;
    public byte byteB;
    public byte byteC;
    public byte byteD;
    public int intA;
    public int intB;

    @Override
    public final void write(DataOutputStream out) {
        this.head.write(out);
        this.tail.write(out);
        try {
            out.writeByte(this.byteA);
            out.writeByte(byteB);
            out.writeShort(this.shortValue);
            out.writeByte(this.byteC);
            out.writeByte(this.byteD);
            out.writeInt(this.intA);
            out.writeInt(this.intB);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
