package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A 2-byte market followed by the code. With the default array the record is 2 + codeLength bytes.
 */
public final class RequestKey extends Request {
    public short market;
    public byte[] code;

    public RequestKey() {
        code = new byte[LevelConfig.codeLength];
    }

    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeShort(this.market);
            stream.write(this.code);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
