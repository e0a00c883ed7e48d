/*
 * Serialises a custom-period K-line request: the packet header first, then the instrument key,
 * then this class's own fields in a fixed wire order.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CustomKLineRequest extends Request {
    public PacketHeader head;
    public InstrumentKey key;
    public byte unit;
    public short count;
    public byte byteB;
    public byte byteC;
    public byte byteD;
    public int fromTime;
    public int toTime;

    @Override
    public final void write(DataOutputStream out) {
        // head and key must both be set before calling write, since each writes its own bytes.
        this.head.write(out);
        this.key.write(out);
        try {
            // Wire order is unit, byteB, count, byteC, byteD, fromTime, toTime, which is not the
            // declaration order.
            out.writeByte(this.unit);
            out.writeByte(byteB);
            out.writeShort(this.count);
            out.writeByte(this.byteC);
            out.writeByte(this.byteD);
            out.writeInt(this.fromTime);
            out.writeInt(this.toTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
