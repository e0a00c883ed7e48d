package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A 2-byte tag followed by data. With the default array the record is 2 + sizeB bytes.
 */
public final class TagBlobRecord extends Request {
    public short tag;
    public byte[] data;

    public TagBlobRecord() {
        data = new byte[LevelConfig.sizeB];
    }

    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeShort(this.tag);
            stream.write(this.data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
