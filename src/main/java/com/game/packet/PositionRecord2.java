package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class PositionRecord2 {
    public short size;               // 大小
    public byte kind;                // 类型码
    public int marketId;            // 时间戳
    public InstrumentKey head = null;    // 信息块
    private short extraShort;        // 扩展短整型
    private int extraInt;            // 扩展整型
    public InstrumentInfo state = null;  // 瓦片记录

    public float openPrice;
    public float highPrice;
    public float lowPrice;
    public float lastPrice;

    /**
     * Type 0 reads an head state and takes extraInt from the last tile whose head matches. With no
     * match, extraInt is unchanged. Other types read a InstrumentInfo inline, and tiles is not used.
     */
    public final boolean read(DataInputStream stream, int type, InstrumentInfo[] tiles) {
        try {
            this.size = stream.readShort();
            this.kind = stream.readByte();
            this.marketId = stream.readInt();
            this.extraShort = stream.readShort();
            if(type == 0) {
                this.head = new InstrumentKey();
                this.head.read(stream);
                int count = tiles.length;
                for(int i = 0; i < count; ++i) {
                    if(this.head.matches(tiles[i].key)) {
                        this.extraInt = tiles[i].decimals;
                    }
                }
            } else {
                this.state = new InstrumentInfo();
                this.state.read(stream);
                this.extraInt = this.state.decimals;
            }

            // Four codec-encoded floats follow for every type. Always returns true, and on failure
            // fields may be partly updated.
            PackedFloat codec = new PackedFloat();
            codec.decode(stream.readInt());
            openPrice = codec.toFloat();
            codec.decode(stream.readInt());
            highPrice = codec.toFloat();
            codec.decode(stream.readInt());
            lowPrice = codec.toFloat();
            codec.decode(stream.readInt());
            lastPrice = codec.toFloat();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}
