/*
 * Serializes a fixed-layout record after the header: 20 bytes of fields, then 16 bytes from a
 * private four-int array that is only allocated here, so Java's zero defaults are what get
 * written.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExtendedRecordB extends Request {
    public byte byteValue;
    public short shortValue;
    public PacketHeader head;
    public int fieldB;
    public int fieldC;
    private int[] padding;
    public byte flag;
    public int fieldE;
    public int fieldF;

    public ExtendedRecordB() {
        padding = new int[4];
    }

    @Override
    public final void write(DataOutputStream out) {
        head.write(out);
        // The stream order here, not the declaration order, sets the layout: fieldB, fieldC, flag,
        // fieldE, fieldF, shortValue, byteValue.
        try {
            out.writeInt(fieldB);
            out.writeInt(fieldC);
            out.writeByte(flag);
            out.writeInt(fieldE);
            out.writeInt(fieldF);
            out.writeShort(shortValue);
            out.writeByte(byteValue);
            out.writeInt(padding[0]);
            out.writeInt(padding[1]);
            out.writeInt(padding[2]);
            out.writeInt(padding[3]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
