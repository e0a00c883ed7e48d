/*
 * Serializes a header followed by a 2-byte code and a 4-byte value, big-endian as DataOutputStream
 * writes them; header must be non-null before write.
 */
package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

public final class IntRecord extends Request {
    public PacketHeader header;
    public short code;
    public int value;

    @Override
    public final void write(DataOutputStream stream) {
        this.header.write(stream);

        try {
            stream.writeShort(this.code);
            stream.writeInt(this.value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
