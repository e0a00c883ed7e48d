/*
 * Reads one quote record: a head, then stock fields when head kind is 0 or futures fields
 * otherwise. index becomes the head's type, and tile is copied so it stays unchanged. Returns
 * false, reading no fields, when head size is not positive.
 */
package com.game.packet;

import java.io.DataInputStream;

public final class KeyedQuote {
    public StockQuoteFields stock;
    public KeyedQuoteHead head;
    public FuturesQuoteFields futures;

    public KeyedQuote() {
        this.head = new KeyedQuoteHead();
        this.stock = new StockQuoteFields();
        this.futures = new FuturesQuoteFields();
    }

    public final boolean readRecord(DataInputStream in, int index, InstrumentInfo tile) {
        boolean flag = false;
        InstrumentInfo[] data = {new InstrumentInfo()};
        data[0].copyFrom(tile);
        this.head.read(in, index, data);
        if (this.head.size > 0) {
            if (this.head.kind == 0) {
                this.stock.readFields(in);
            } else {
                this.futures.readFields(in);
            }
            flag = true;
        }
        return flag;
    }
}
