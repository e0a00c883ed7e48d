/*
 * Writes a header and then text as one byte per character; writeBytes keeps only each char's low
 * eight bits and adds no length prefix.
 */
package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

public final class StringPacket extends Request {
    public PacketHeader header;
    public String text = null;

    @Override
    public final void write(DataOutputStream stream) {
        this.header.write(stream);

        try {
            stream.writeBytes(this.text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
