package com.game.packet;

import java.io.DataInputStream;

/**
 * Per-symbol list of records read from the stream or built by XmlDocument.
 */
public final class SymbolTable {
    public TradeTimes[] tradeTimes;
    public byte count;
    public int market;
    private int[] reserved;

    public SymbolTable() {
        this.market = 0;
        this.reserved = new int[2];
        this.count = 0;
        this.tradeTimes = null;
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
                if (this.tradeTimes[i].type == key) {
                    match = this.tradeTimes[i];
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
                result = this.tradeTimes[lastIndex];
            }
            return result;
        }
        return null;
    }

    /**
     * Reads the market, two ints and a signed count byte. A count of 0 or below (above 127 on the
     * wire) reads no records.
     */
    public final boolean read(DataInputStream stream) {
        boolean ok = true;
        try {
            this.market = stream.readInt();
            this.reserved[0] = stream.readInt();
            this.reserved[1] = stream.readInt();
            this.count = stream.readByte();
            if (this.count > 0) {
                this.tradeTimes = new TradeTimes[this.count];
                for (int i = 0; i < this.count; i++) {
                    TradeTimes item = new TradeTimes();
                    this.tradeTimes[i] = item;
                    this.tradeTimes[i].read(stream);
                }
            }
        } catch (Exception ex) {
            ok = false;
            ex.printStackTrace();
        }
        return ok;
    }
}
