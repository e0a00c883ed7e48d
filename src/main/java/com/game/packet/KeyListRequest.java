/*
 * Writes a header followed by each RequestKey in items order. The constructor allocates only empty
 * slots, so every one must be filled before write.
 */
package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;

public final class KeyListRequest extends Request {
    public PacketHeader header;
    public RequestKey[] items;

    public KeyListRequest(int count) {
        this.header = new PacketHeader();
        this.items = new RequestKey[count];
    }

    @Override
    public final void write(DataOutputStream stream) {
        this.header.write(stream);

        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].write(stream);
        }
    }
}
