/*
 * Packs InstrumentKey segments into one fixed-size buffer, created on the first append with that
 * call's segmentSize; later segmentSize values do not resize it. Each accepted append writes a
 * record of its key, start offset and end offset into three parallel Vectors. getItemsByKey finds
 * the latest record for a key and copies that slice into a new array.
 */
package com.app.market;

import com.game.packet.InstrumentKey;

import java.util.Vector;

public final class DataBlockStore {
    private ItemStore owner;
    private int blockId;
    private byte status;
    private InstrumentKey[] items;
    /**
     * Parallel to offsets and ends: index i of all three describes the same write, so they must
     * always grow together.
     */
    private Vector blockKeys;
    private Vector offsets;
    private Vector ends;
    /**
     * Next free slot in items; an append starts here unless its key's own slot is lower.
     */
    private int writePos;

    public DataBlockStore(final ItemStore owner) {
        this.owner = owner;
        this.blockId = 0;
        this.status = 0;
        this.writePos = 0;
        this.items = null;
        this.blockKeys = null;
        this.offsets = null;
        this.ends = null;
    }

    public final byte getStatus() {
        return status;
    }

    public final void setStatus(final byte status) {
        this.status = status;
    }

    public final void setBlockId(final int blockId) {
        this.blockId = blockId;
    }

    public final void appendItems(final InstrumentKey[] srcItems, final int key, final int segmentSize,
            final int offsetStep) {
        if (items == null) {
            items = new InstrumentKey[segmentSize];
            blockKeys = new Vector();
            offsets = new Vector();
            ends = new Vector();
        }
        int len = srcItems.length;
        // A key's slot is key*offsetStep; if that is at or before writePos, writing restarts
        // there. E.g. offsetStep 10 and writePos 30: key 2 moves writePos to 20, while key 5 (slot
        // 50) leaves it at 30, so the segment is appended.
        if (key * offsetStep <= writePos) {
            writePos = key * offsetStep;
        }
        // A segment that would run past the buffer is dropped without notice: no record is added
        // and writePos does not move.
        if (writePos + len <= segmentSize) {
            offsets.addElement(new Integer(writePos));
            System.arraycopy(srcItems, 0, items, writePos, len);
            blockKeys.addElement(new Integer(key));
            writePos = writePos + len;
            ends.addElement(new Integer(writePos));
        }
    }

    /**
     * Throws NullPointerException before the first appendItems, because items is still null.
     */
    public final int getCapacity() {
        return items.length;
    }

    public final InstrumentKey[] getItemsByKey(final int key) {
        if (blockKeys != null) {
            int size = blockKeys.size();
            int idx = -1;
            for (int i = size - 1; i >= 0; --i) {
                int k = ((Integer) blockKeys.elementAt(i)).intValue();
                // Rewritten keys keep their older records; the latest matching record is
                // returned.
                if (k == key) {
                    idx = i;
                    break;
                }
            }
            if (idx < 0) {
                return null;
            }
            int start = ((Integer) offsets.elementAt(idx)).intValue();
            int end = ((Integer) ends.elementAt(idx)).intValue();
            // The result holds end-start references; it is a new array, so changing it does not
            // alter the buffer.
            InstrumentKey[] result = new InstrumentKey[end - start];
            int count = 0;
            for (int i = start; i < end; ++i) {
                result[count] = items[i];
                ++count;
            }
            return result;
        }
        return null;
    }

    public final int getBlockId() {
        return blockId;
    }
}
