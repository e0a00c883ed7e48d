/*
 * Writes three bytes, a big-endian short key and then a one-byte type, with no header before them.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ShortPair extends Request {
    public short key;
    public byte type;

    public ShortPair() {
        this.key = 0;
        this.type = 0;
    }

    @Override
    public final void write(DataOutputStream out) {
        try {
            out.writeShort(this.key);
            out.writeByte(this.type);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
