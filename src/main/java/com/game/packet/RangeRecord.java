/*
 * Reads four ints, then a byte array whose length is the fourth int; it returns false on a
 * negative length or an IOException.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class RangeRecord {
    private byte[] bytes;
    private int lengthA;
    private int lengthB;
    private int startA;
    private int startB;

    public final boolean read(DataInputStream in) {
        boolean flag = false;
        try {
            this.startA = in.readInt();
            this.startB = in.readInt();
            this.lengthA = in.readInt();
            this.lengthB = in.readInt();
            if (this.lengthB < 0) {
                return flag;
            }
            this.bytes = new byte[this.lengthB];
            // readFully waits until the whole array is filled or throws EOFException, which the
            // catch turns into false.
            in.readFully(this.bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return flag;
        }
    }

}
