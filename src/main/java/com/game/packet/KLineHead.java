package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public class KLineHead {
    public InstrumentKey key;
    public byte period;
    public byte kindE;
    public int counter;
    public byte kindG;

    public KLineHead() {
    }

    /**
     * The 7 covers the two bytes, the int and the byte read after the key.
     */
    public int getSize() {
        return LevelConfig.codeLength + 2 + 7;
    }

    /**
     * Allocates a new key on each call. Always returns true.
     */
    public boolean read(DataInputStream stream) {
        this.key = new InstrumentKey();
        this.key.read(stream);
        try {
            this.period = stream.readByte();
            this.kindE = stream.readByte();
            this.counter = stream.readInt();
            this.kindG = stream.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
