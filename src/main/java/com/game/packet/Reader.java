/*
 * Its static helper reads and discards one int from the stream and prints the stack trace of any
 * IOException.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class Reader {
    private int count;

    public Reader() {
        this.count = 0;
    }

    public static boolean skipInt(DataInputStream stream) {
        try {
            stream.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
