/*
 * Reads a short code and then four ints into an array allocated once in the constructor, so
 * repeated reads overwrite the same storage.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortRecord {
    private int[] values;
    public short code;

    public ShortRecord() {
        this.values = new int[4];
    }

    public final boolean read(DataInputStream in) {

        try {
            this.code = in.readShort();
            // Exactly 16 bytes follow the code.
            for (int i = 0; i < 4; i++) {
                this.values[i] = in.readInt();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }
}
