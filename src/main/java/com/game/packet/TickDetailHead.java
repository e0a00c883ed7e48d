/*
 * Reads an instrument key and the header fields that follow it. The three packed decimals are
 * decoded with one reused PackedFloat.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class TickDetailHead {
    public float prevClose;
    public float prevSettle;
    private float z;
    private int countE;
    private byte flagF;
    private InstrumentKey key = new InstrumentKey();

    public TickDetailHead() {
    }

    /**
     * The key comes first, then three packed floats, an int and a byte.
     */
    public final boolean read(DataInputStream input) {
        // The key is read outside the try, so only the later reads are guarded here. True is
        // returned even when one of them fails.
        this.key.read(input);
        try {
            PackedFloat value = new PackedFloat();
            value.decode(input.readInt());
            this.prevClose = value.toFloat();
            value.decode(input.readInt());
            this.prevSettle = value.toFloat();
            value.decode(input.readInt());
            this.z = value.toFloat();
            this.countE = input.readInt();
            this.flagF = input.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
