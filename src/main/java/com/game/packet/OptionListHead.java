/*
 * Reads a fixed 37-byte block into private fields: three ints, one byte, three ints, then the four
 * values.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class OptionListHead {
    private byte byteValue;
    private int[] values;
    private int fieldA;
    private int fieldB;
    private int fieldD;
    private int fieldE;
    private int fieldF;

    public OptionListHead() {
        values = new int[4];
    }

    /**
     * Always returns true. An IOException is only printed, and fields after the failing read keep
     * their earlier values.
     */
    public final boolean read(DataInputStream in) {
        try {
            this.fieldA = in.readInt();
            this.fieldB = in.readInt();
            this.byteValue = in.readByte();
            this.fieldD = in.readInt();
            this.fieldE = in.readInt();
            this.fieldF = in.readInt();
            this.values[0] = in.readInt();
            this.values[1] = in.readInt();
            this.values[2] = in.readInt();
            this.values[3] = in.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
