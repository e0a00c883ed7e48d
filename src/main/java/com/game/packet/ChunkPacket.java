/*
 * Fixed-layout record: a short id with a name buffer, a 16-byte block, an 8-byte block and a
 * trailing byte, read and written in that order. Reading cleans each block after its first
 * terminator. The name and the 8-byte block zero every byte from the first zero byte on. The
 * 16-byte block does the same in two-byte pairs.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ChunkPacket extends Request {
    public Slot nameBlock;
    public byte[] dataBlockB;
    public byte[] dataBlockC;
    public byte tail;

    public ChunkPacket() {
        nameBlock = new Slot();
        dataBlockB = new byte[16];
        dataBlockC = new byte[8];
    }

    /**
     * Errors are printed rather than thrown. A failure in the name section still lets the later
     * blocks be read.
     */
    public final void read(DataInputStream stream) {
        Slot block = nameBlock;
        boolean fill = false;
        try {
            block.id = stream.readShort();
            // The name length comes from the size of the Slot's own data array, so that size must
            // match what the sender wrote.
            stream.readFully(block.data);
            byte[] data = block.data;
            int len = data.length;
            for (int i = 0; i < len; i++) {
                if (data[i] == 0) fill = true;
                // Once the first zero is seen, every later byte is cleared. Example: 41 42 00 43
                // becomes 41 42 00 00.
                if (fill) data[i] = 0;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        fill = false;
        try {
            stream.readFully(dataBlockB);
            byte[] data = dataBlockB;
            int len = data.length / 2;
            for (int i = 0; i < len; i++) {
                // A pair counts as the terminator only when both of its bytes are zero. A single
                // zero byte inside a pair does not start the fill.
                if (data[i * 2] == 0 && data[i * 2 + 1] == 0) fill = true;
                if (fill) {
                    data[i * 2] = 0;
                    data[i * 2 + 1] = 0;
                }
            }
            stream.readFully(dataBlockC);
            data = dataBlockC;
            len = data.length;
            // Reset here so that a terminator found in the 16-byte block does not blank the 8-byte
            // block.
            fill = false;
            for (int i = 0; i < len; i++) {
                if (data[i] == 0) fill = true;
                if (fill) data[i] = 0;
            }
            tail = stream.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void write(DataOutputStream stream) {
        try {
            Slot block = this.nameBlock;
            // An error writing the id or name is printed, and writing continues with the remaining
            // blocks.
            try {
                stream.writeShort(block.id);
                stream.write(block.data);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            stream.write(this.dataBlockB);
            stream.write(this.dataBlockC);
            stream.writeByte(this.tail);
        } catch (IOException error) {
            error.printStackTrace();
        }
    }
}
