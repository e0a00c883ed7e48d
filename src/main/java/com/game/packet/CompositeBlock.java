/*
 * Writes the header, then the info pair, then each entry of parts in array order.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

public final class CompositeBlock extends Request {
    public PairPacket info;
    public InstrumentKey[] parts;
    public PacketHeader head;

    public CompositeBlock() {
        this.info = new PairPacket();
    }

    @Override
    public final void write(DataOutputStream out) {
        this.head.write(out);
        this.info.write(out);
        // A null parts array writes nothing after the info pair.
        for (int i = 0; i < (parts != null ? parts.length : 0); i++) {
            this.parts[i].write(out);
        }
    }
}
