package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ShortPair extends Request {
    public short shortValue;
    public byte byteValue;

    public ShortPair() {
        this.shortValue = (short) 0;
        this.byteValue = (byte) 0;
    }

    @Override
    public final void write(DataOutputStream out) {
        try {
            out.writeShort(this.shortValue);
            out.writeByte(this.byteValue);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
