/*
 * Serializes a log-in body: two ints, the account and token blocks, three more ints, eight zero
 * bytes, the two count bytes, then the sub-items and the short values. The wire order differs from
 * the field order, so changes must follow write.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LoginBody extends Request {
    public int depth;
    public short[] flagValues;
    public int height;
    public int level;
    public byte listCount;
    public PacketList[] subItems;
    public int stride;
    public int flagsCount;
    public byte[] account;
    public byte[] token;
    private byte[] padding;
    public byte subCount;

    /**
     * account and token are sized by nameLength and written whole. subItems and flagValues start
     * null and must be set whenever their counts are positive.
     */
    public LoginBody() {
        this.account = new byte[LevelConfig.nameLength];
        this.token = new byte[LevelConfig.nameLength];
        padding = new byte[8];
        this.listCount = 0;
        this.subCount = 0;
        subItems = null;
    }

    @Override
    public final void write(DataOutputStream out) {
        try {
            out.writeInt(this.level);
            out.writeInt(this.height);
            out.write(this.account);
            out.write(this.token);
            out.writeInt(this.stride);
            out.writeInt(this.depth);
            out.writeInt(this.flagsCount);
            out.write(padding);
            out.writeByte(this.subCount);
            out.writeByte(this.listCount);

            // subItems must hold at least subCount entries and flagValues at least listCount. The
            // number of shorts comes from listCount, not flagsCount, and a count byte above 127 is
            // negative, so nothing is written for it.
            if (this.subCount > 0) {
                for (int i = 0; i < this.subCount; i++) {
                    subItems[i].write(out);
                }
            }
            if (this.listCount > 0) {
                for (int i = 0; i < this.listCount; i++) {
                    out.writeShort(flagValues[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
