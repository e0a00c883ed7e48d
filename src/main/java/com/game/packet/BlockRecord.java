/*
 * Serializes the header, then the kind short (always 1), the count int, the payload bytes and a
 * trailing zero byte.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BlockRecord extends Request {
    public PacketHeader header;
    private short kind = 1;
    public byte[] payload;
    public int count = 0;

    @Override
    public final void write(DataOutputStream out) {
        this.header.write(out);
        try {
            // Values are big-endian, as DataOutputStream writes them.
            out.writeShort(this.kind);
            out.writeInt(this.count);
            out.write(this.payload);
            out.writeByte(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
