package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * info comes first and must be set. After it come 10 bytes: 1 + 1 + 2 + 2 + 4.
 */
public final class ExtRecord extends Request {
    public ByteBlock info;
    public byte levelA;
    public byte levelB;
    public short sizeA;
    public short sizeB;
    public int valueF;

    @Override
    public final void write(DataOutputStream stream) {
        this.info.write(stream);

        try {
            stream.writeByte(this.levelA);
            stream.writeByte(this.levelB);
            stream.writeShort(this.sizeA);
            stream.writeShort(this.sizeB);
            stream.writeInt(this.valueF);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
