package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * info must be set. It is followed by four single bytes and two ints, 12 bytes in all.
 */
public final class FlagRecord3 extends Request {
    public ByteBlock info;
    public byte byteA;
    public byte byteB;
    public byte byteC;
    public byte byteD;
    public int intA;
    public int intB;

    @Override
    public final void write(DataOutputStream stream) {
        this.info.write(stream);

        try {
            stream.writeByte(this.byteA);
            stream.writeByte(this.byteB);
            stream.writeByte(this.byteC);
            stream.writeByte(this.byteD);
            stream.writeInt(this.intA);
            stream.writeInt(this.intB);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
