package com.game.packet;

import java.io.DataInputStream;

/**
 * Per-symbol list of records read from the stream or built by XmlDocument.
 */
public final class SymbolTable {
    public TradeTimes[] items;
    public byte count;
    public int id;
    private int[] reserved;

    public SymbolTable() {
        this.id = 0;
        this.reserved = new int[2];
        this.count = 0;
        this.items = null;
    }

    /**
     * Returns the first record whose type equals key. Returns null when count is zero or
     * negative.
     */
    public final TradeTimes findItem(int key) {
        if (this.count > 0) {
            int lastIndex = 0;
            TradeTimes match = null;
            for (int i = 0; i < this.count; i++) {
                if (this.items[i].type == key) {
                    match = this.items[i];
                    break;
                }
                // With no match, a key above 7 falls back to the last record and any other key
                // falls back to the first.
                if (key > 7) {
                    lastIndex = i;
                }
            }
            TradeTimes result;
            if (match != null) {
                result = match;
            } else {
                result = this.items[lastIndex];
            }
            return result;
        }
        return null;
    }

    /**
     * Reads id, two ints and a signed count byte. A count of 0 or below (above 127 on the wire)
     * reads no records.
     */
    public final boolean read(DataInputStream stream) {
        boolean ok = true;
        try {
            this.id = stream.readInt();
            this.reserved[0] = stream.readInt();
            this.reserved[1] = stream.readInt();
            this.count = stream.readByte();
            if (this.count > 0) {
                this.items = new TradeTimes[this.count];
                for (int i = 0; i < this.count; i++) {
                    TradeTimes item = new TradeTimes();
                    this.items[i] = item;
                    this.items[i].read(stream);
                }
            }
        } catch (Exception ex) {
            ok = false;
            ex.printStackTrace();
        }
        return ok;
    }
}
