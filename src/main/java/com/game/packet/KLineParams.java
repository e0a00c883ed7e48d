package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * key must be set. It is followed by four single bytes and two ints, 12 bytes in all.
 */
public final class KLineParams extends Request {
    public InstrumentKey key;
    public byte period;
    public byte byteB;
    public byte byteC;
    public byte byteD;
    public int fromTime;
    public int toTime;

    @Override
    public final void write(DataOutputStream stream) {
        this.key.write(stream);

        try {
            stream.writeByte(this.period);
            stream.writeByte(this.byteB);
            stream.writeByte(this.byteC);
            stream.writeByte(this.byteD);
            stream.writeInt(this.fromTime);
            stream.writeInt(this.toTime);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
