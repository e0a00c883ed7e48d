package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * count, then data written whole. With the default array the record is 2 + codeLength bytes,
 * and count starts at 0.
 */
public final class PaddedRecord extends Request {
    public short count;                              // 数量
    public byte[] data;                              // 字节数组，长度 LevelConfig.codeLength

    public PaddedRecord() {
        this.count = 0;
        this.data = new byte[LevelConfig.codeLength];
    }

    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeShort(this.count);
            stream.write(this.data);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
