/*
 * Writes a header followed by a single int.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataPacket3
        extends Request {

    public PacketHeader header;
    private int value;

    @Override
    public final void write(DataOutputStream stream) {
        // The header must be assigned first. An IOException on the int is printed and swallowed.
        this.header.write(stream);
        try {
            stream.writeInt(value);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
