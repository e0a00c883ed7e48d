/*
 * Serializes the header, then count chunks, each written as its data bytes followed by its code
 * byte.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IndexedBlock extends Request {
    public PacketHeader head;
    private int count;
    public Chunk[] entries;

    public IndexedBlock(int size) {
        this.count = size;
        this.entries = new Chunk[size];
        for (int i = 0; i < size; i++) {
            this.entries[i] = new Chunk();
        }
    }

    /**
     * Gives the chunk bytes written after the header, assuming each chunk's data still has sizeD
     * bytes; for example, sizeD 8 and count 3 give 9 × 3 = 27.
     */
    public final int byteSize() {
        return (LevelConfig.sizeD + 1) * this.count;
    }

    @Override
    public final void write(DataOutputStream out) {
        head.write(out);
        try {
            for (int i = 0; i < count; i++) {
                out.write(this.entries[i].data);
                out.writeByte(this.entries[i].code);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
