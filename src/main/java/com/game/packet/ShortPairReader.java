package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortPairReader {
    public short minVal;             // 最小值
    public short maxVal;

    /**
     * Any failure is rethrown as a new IOException without the cause. Otherwise returns true.
     */
    public final boolean read(DataInputStream stream) throws IOException {
        try {
            this.minVal = stream.readShort();
            this.maxVal = stream.readShort();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }

        return true;
    }
}
