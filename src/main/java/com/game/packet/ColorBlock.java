/*
 * Serializes the header, a short, then three byte arrays whose lengths are read from LevelConfig
 * when the object is built.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ColorBlock extends Request {
    public PacketHeader head;
    private byte[] paletteA;
    public byte[] paletteB;
    private byte[] paletteC;
    public short shortValue;

    /**
     * Lengths are fixed here, so a later setLevel does not resize this instance; at level 2 or 3
     * they are 16, 32 and 32 bytes.
     */
    public ColorBlock() {
        this.paletteA = new byte[LevelConfig.codeLength];
        this.paletteB = new byte[LevelConfig.nameLength];
        this.paletteC = new byte[LevelConfig.sizeD];
    }

    @Override
    public final void write(DataOutputStream out) {
        head.write(out);
        try {
            out.writeShort(shortValue);
            out.write(paletteA);
            out.write(paletteB);
            out.write(paletteC);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
