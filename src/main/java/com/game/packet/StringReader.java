package com.game.packet;

import com.search.Codec;

import java.io.DataInputStream;
import java.io.IOException;

public final class StringReader {
    public String text;

    public StringReader() {
        this.text = "";
    }

    /**
     * Returns false on an IOException, and text keeps its previous value. A negative length
     * throws uncaught.
     */
    public final boolean read(DataInputStream stream, int length) {
        try {
            byte[] bytes = new byte[length];
            stream.readFully(bytes);
            this.text = Codec.bytesToString(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
