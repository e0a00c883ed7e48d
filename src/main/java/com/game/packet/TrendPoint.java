/*
 * One point of a trend series: its minute, price, average price, volume and open interest. read
 * fills the point from a stream, and copyFrom copies all five fields from another point.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class TrendPoint {
    public long volume;
    public long openInterest;
    public float price;
    public float avgPrice;
    public short minute;

    public final void copyFrom(TrendPoint t) {
        this.minute = t.minute;
        this.price = t.price;
        this.avgPrice = t.avgPrice;
        this.volume = t.volume;
        this.openInterest = t.openInterest;
    }

    /**
     * Reads a short for the minute, then four ints, each unpacked by one reused PackedFloat. The
     * first two become floats and the last two their integer parts. An IOException returns false
     * and leaves set any fields read before it.
     */
    public final boolean read(DataInputStream in) {
        boolean result = false;
        PackedFloat fk = new PackedFloat();
        try {
            this.minute = in.readShort();
            fk.decode(in.readInt());

            this.price = fk.toFloat();
            fk.decode(in.readInt());
            this.avgPrice = fk.toFloat();
            fk.decode(in.readInt());
            this.volume = fk.getIntegerPart();
            fk.decode(in.readInt());
            this.openInterest = fk.getIntegerPart();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
