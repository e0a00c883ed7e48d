package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class PositionRecord2 {
    public short size;               // 大小
    public byte kind;                // 类型码
    public int timestamp;            // 时间戳
    public ByteBlock info = null;    // 信息块
    private short extraShort;        // 扩展短整型
    private int extraInt;            // 扩展整型
    public TileRecord block = null;  // 瓦片记录

    public float coordA;
    public float coordB;
    public float coordC;
    public float coordD;

    /**
     * Type 0 reads an info block and takes extraInt from the last tile whose head matches. With no
     * match, extraInt is unchanged. Other types read a TileRecord inline, and tiles is not used.
     */
    public final boolean read(DataInputStream stream, int type, TileRecord[] tiles) {
        try {
            this.size = stream.readShort();
            this.kind = stream.readByte();
            this.timestamp = stream.readInt();
            this.extraShort = stream.readShort();
            if(type == 0) {
                this.info = new ByteBlock();
                this.info.read(stream);
                int count = tiles.length;
                for(int i = 0; i < count; ++i) {
                    if(this.info.matches(tiles[i].head)) {
                        this.extraInt = tiles[i].tileFlag;
                    }
                }
            } else {
                this.block = new TileRecord();
                this.block.read(stream);
                this.extraInt = this.block.tileFlag;
            }

            // Four codec-encoded floats follow for every type. Always returns true, and on failure
            // fields may be partly updated.
            FloatCodec codec = new FloatCodec();
            codec.decode(stream.readInt());
            coordA = codec.toFloat();
            codec.decode(stream.readInt());
            coordB = codec.toFloat();
            codec.decode(stream.readInt());
            coordC = codec.toFloat();
            codec.decode(stream.readInt());
            coordD = codec.toFloat();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}
