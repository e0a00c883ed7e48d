/*
 * One tick record that is either read from a stream or copied from another record.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class TickRecord {
    public int time;
    private short code;
    public float price;
    public long volume;
    public long openInterest;
    public byte side;

    /**
     * Copies every field, including the private code, so the copy matches the source exactly.
     */
    public final void copyFrom(TickRecord other) {
        this.time = other.time;
        this.code = other.code;
        this.price = other.price;
        this.volume = other.volume;
        this.openInterest = other.openInterest;
        this.side = other.side;
    }

    /**
     * Order: int time, short code, then the packed price, volume and open interest, and the side
     * byte.
     */
    public final boolean read(DataInputStream input) {
        try {
            PackedFloat value = new PackedFloat();
            this.time = input.readInt();
            this.code = input.readShort();
            value.decode(input.readInt());
            this.price = value.toFloat();
            value.decode(input.readInt());
            // Volume and open interest keep only the integer part. Mantissa 12345 with exponent -2
            // stores 123 and drops the 45.
            this.volume = value.getIntegerPart();
            value.decode(input.readInt());
            this.openInterest = value.getIntegerPart();
            this.side = input.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
            // A failed read returns false. Fields read before the failure are already updated.
            return false;
        }
        return true;
    }
}
