package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class TimeRecord {
    public int id;
    private short code;
    public float ratio;
    public long timeC;
    public long timeD;
    public byte flagE;

    /**
     * Copies every field, including the private code.
     */
    public final void copyFrom(TimeRecord other) {
        this.id = other.id;
        this.code = other.code;
        this.ratio = other.ratio;
        this.timeC = other.timeC;
        this.timeD = other.timeD;
        this.flagE = other.flagE;
    }

    /**
     * Order: int id, short code, then three packed values and a flag byte.
     */
    public final boolean read(DataInputStream input) {
        try {
            PackedFloat value = new PackedFloat();
            this.id = input.readInt();
            this.code = input.readShort();
            value.decode(input.readInt());
            this.ratio = value.toFloat();
            value.decode(input.readInt());
            // Only the whole-number part is kept. Example: mantissa 12345 with exp -2 gives 123,
            // and the sign is lost.
            this.timeC = value.getIntegerPart();
            value.decode(input.readInt());
            this.timeD = value.getIntegerPart();
            this.flagE = input.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
