/*
 * Reads two big-endian shorts, the start and end minute, from a stream. Any failure is printed and
 * rethrown as a plain IOException without the original cause.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class TradingSession {
    public short startMinute;             // 最小值
    public short endMinute;

    public final boolean read(DataInputStream stream) throws IOException {
        try {
            this.startMinute = stream.readShort();
            this.endMinute = stream.readShort();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }

        return true;
    }
}
