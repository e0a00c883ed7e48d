package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class KeyedQuoteHead {
    public short size;               // 大小
    public byte kind;                // 类型码
    public int time;            // 时间戳
    public InstrumentKey head = null;    // 信息块
    private short extraShort;        // 扩展短整型
    private int extraInt;            // 扩展整型
    public InstrumentInfo instrument = null;  // 合约信息

    public float lastPrice;
    public float openPrice;
    public float highPrice;
    public float lowPrice;

    /**
     * Type 0 reads a head key and takes extraInt from the last instrument whose key matches. With no
     * match, extraInt is unchanged. Other types read an InstrumentInfo inline, and tiles is not used.
     */
    public final boolean read(DataInputStream stream, int type, InstrumentInfo[] tiles) {
        try {
            this.size = stream.readShort();
            this.kind = stream.readByte();
            this.time = stream.readInt();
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
                this.instrument = new InstrumentInfo();
                this.instrument.read(stream);
                this.extraInt = this.instrument.decimals;
            }

            // Four codec-encoded floats follow for every type. Always returns true, and on failure
            // fields may be partly updated.
            PackedFloat codec = new PackedFloat();
            codec.decode(stream.readInt());
            lastPrice = codec.toFloat();
            codec.decode(stream.readInt());
            openPrice = codec.toFloat();
            codec.decode(stream.readInt());
            highPrice = codec.toFloat();
            codec.decode(stream.readInt());
            lowPrice = codec.toFloat();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}
