package com.game.packet;

import com.quadavex.Request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Fixed 15-byte layout: 2 + 4 + 1 + 4 + 4.
 */
public final class StatusRecord extends Request {
    public short tagId;              //标签ID
    public int valueA;               //值A
    public byte kind = 0;            //类型码
    public int valueB;               //值B
    private int valueC;              //值C



    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeShort(this.tagId);
            stream.writeInt(this.valueA);
            stream.writeByte(this.kind);
            stream.writeInt(this.valueB);
            stream.writeInt(this.valueC);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Also publishes valueC to Counter.total. Always returns true. After a failure, fields read so
     * far are kept and the rest keep their old values.
     */
    public final boolean read(DataInputStream stream) {
        try {
            this.tagId = stream.readShort();
            this.valueA = stream.readInt();
            this.kind = stream.readByte();
            this.valueB = stream.readInt();
            this.valueC = stream.readInt();
            Counter.total = this.valueC;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
