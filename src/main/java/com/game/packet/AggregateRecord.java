/*
 * Reads one record from a stream in a fixed order: an instrument header, a packed-decimal value,
 * then two price levels. The header's name is printed after it is read.
 */
package com.game.packet;

import com.search.Codec;
import java.io.DataInputStream;
import java.io.IOException;

public final class AggregateRecord {
    public InstrumentInfo head = new InstrumentInfo();
    public PriceLevel bodyC = new PriceLevel();
    public PriceLevel bodyD = new PriceLevel();
    public float value;

    public AggregateRecord() {
    }

    /**
     * Returns true on every path. If reading the packed int fails, the two price levels are left
     * unread and keep their earlier contents.
     */
    public final boolean read(DataInputStream stream) {
        PackedFloat pf = new PackedFloat();
        this.head.read(stream);
        System.out.println("静态推送---"+Codec.toText(this.head.name));
        try {
            pf.decode(stream.readInt());
            this.value = pf.toFloat();
        } catch (IOException ex) {
            return true;
        }
        this.bodyC.readFrom(stream);
        this.bodyD.readFrom(stream);
        return true;
    }
}
