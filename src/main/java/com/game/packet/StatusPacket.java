package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StatusPacket extends Request {

    public byte kindA;
    public byte kindB;
    public int valueC;
    public int valueD;
    public byte flagE;
    public byte flagF;
    public byte entryCount;
    public ShortPair[] entries;

    public StatusPacket() {
        this.entryCount = 0;
    }

    /**
     * Fixed 13-byte prefix followed by entryCount entries.
     */
    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeByte(this.kindA);
            stream.writeByte(this.kindB);
            stream.writeInt(this.valueC);
            stream.writeInt(this.valueD);
            stream.writeByte(this.flagE);
            stream.writeByte(this.flagF);
            // entries must hold at least entryCount elements. With the default count of 0, a null
            // array is never touched.
            stream.writeByte(this.entryCount);
            for (int i = 0; i < this.entryCount; i++) {
                this.entries[i].write(stream);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
