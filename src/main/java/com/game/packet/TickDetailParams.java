/*
 * Writing is split in two: InstrumentKey.write runs outside the try, and any IOException from the
 * trailing fields is printed and swallowed, so callers get no signal of a partial write.
 */
package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * key comes first and must be set. After it come 10 bytes: 1 + 1 + 2 + 2 + 4.
 */
public final class TickDetailParams extends Request {
    public InstrumentKey key;
    public byte levelA;
    public byte levelB;
    public short count;
    public short sizeB;
    public int valueF;

    @Override
    public final void write(DataOutputStream stream) {
        // A null key throws NullPointerException before this method writes any byte.
        this.key.write(stream);

        try {
            stream.writeByte(this.levelA);
            stream.writeByte(this.levelB);
            stream.writeShort(this.count);
            stream.writeShort(this.sizeB);
            stream.writeInt(this.valueF);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
