package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public class BaseRecord {
    public InstrumentKey detail;
    public byte kindD;
    public byte kindE;
    public int counter;
    public byte kindG;

    public BaseRecord() {
    }

    /**
     * The 7 covers the two bytes, the int and the byte read after detail.
     */
    public int getSize() {
        return LevelConfig.codeLength + 2 + 7;
    }

    /**
     * Allocates a new detail on each call. Always returns true.
     */
    public boolean read(DataInputStream stream) {
        this.detail = new InstrumentKey();
        this.detail.read(stream);
        try {
            this.kindD = stream.readByte();
            this.kindE = stream.readByte();
            this.counter = stream.readInt();
            this.kindG = stream.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
