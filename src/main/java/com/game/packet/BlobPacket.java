/*
 * Writes a PacketHeader followed by the raw payload bytes; a null payload sends the header alone.
 * header must be set, and write errors are only printed.
 */
package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

public final class BlobPacket extends Request {
    public PacketHeader header;
    public byte[] payload;

    @Override
    public final void write(DataOutputStream stream) {
        this.header.write(stream);

        try {
            if (this.payload != null) {
                stream.write(this.payload);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
