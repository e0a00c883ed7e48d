package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SortedPageParams extends Request {

    public byte field;
    public byte order;
    public int start;
    public int count;
    public byte flagE;
    public byte flagF;
    public byte groupCount;
    public ShortPair[] groups;

    public SortedPageParams() {
        this.groupCount = 0;
    }

    /**
     * Fixed 13-byte prefix followed by groupCount groups.
     */
    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeByte(this.field);
            stream.writeByte(this.order);
            stream.writeInt(this.start);
            stream.writeInt(this.count);
            stream.writeByte(this.flagE);
            stream.writeByte(this.flagF);
            // groups must hold at least groupCount elements. With the default count of 0, a null
            // array is never touched.
            stream.writeByte(this.groupCount);
            for (int i = 0; i < this.groupCount; i++) {
                this.groups[i].write(stream);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
