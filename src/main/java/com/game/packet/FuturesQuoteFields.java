/*
 * Reads the futures-specific quote fields of a PageQuoteHead subclass from a stream. First come
 * eleven packed ints, all decoded through one reused PackedFloat. The prices and pe are taken as
 * floats through toFloat; the interest, amount, volume, pb and eps values are taken as longs
 * through getIntegerPart. Then come the buy and sell depth counts, followed by that many price
 * levels for each side.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class FuturesQuoteFields extends PageQuoteHead {
    public long prevInterest;
    public long totalAmount;
    public long openInterest;
    public long volume;
    public long lastVolume;
    public float prevClose;
    public float prevSettle;
    public float avgPrice;
    public float pe;
    public long pb;
    public long eps;
    public byte buyDepth;
    public byte sellDepth;
    public PriceLevel[] buyLevels;
    public PriceLevel[] sellLevels;

    /**
     * The stream fixes the read order, which differs from declaration order. This always returns
     * true, even when a read fails partway through.
     */
    public final boolean readFields(DataInputStream in) {
        try {
            PackedFloat fk = new PackedFloat();
            fk.decode(in.readInt());
            this.prevClose = fk.toFloat();

            fk.decode(in.readInt());
            this.prevSettle = fk.toFloat();

            fk.decode(in.readInt());
            this.avgPrice = fk.toFloat();

            fk.decode(in.readInt());
            this.prevInterest = fk.getIntegerPart();

            fk.decode(in.readInt());
            this.totalAmount = fk.getIntegerPart();

            fk.decode(in.readInt());
            this.openInterest = fk.getIntegerPart();

            fk.decode(in.readInt());
            this.volume = fk.getIntegerPart();

            fk.decode(in.readInt());
            this.lastVolume = fk.getIntegerPart();

            fk.decode(in.readInt());
            this.pe = fk.toFloat();

            fk.decode(in.readInt());
            this.pb = fk.getIntegerPart();

            fk.decode(in.readInt());
            this.eps = fk.getIntegerPart();

            this.buyDepth = in.readByte();
            this.sellDepth = in.readByte();
            // Negative counts are clamped to zero so the arrays below can be allocated; being
            // bytes, the counts cap each side at 127 levels.
            if (this.buyDepth < 0) {
                this.buyDepth = 0;
            }
            if (this.sellDepth < 0) {
                this.sellDepth = 0;
            }

            // All buy levels come before any sell levels in the stream, and each PriceLevel reads
            // its own bytes.
            this.buyLevels = new PriceLevel[this.buyDepth];
            for (int i = 0; i < this.buyDepth; i++) {
                this.buyLevels[i] = new PriceLevel();
                this.buyLevels[i].readFrom(in);
            }
            this.sellLevels = new PriceLevel[this.sellDepth];

            for (int i = 0; i < this.sellDepth; i++) {
                this.sellLevels[i] = new PriceLevel();
                this.sellLevels[i].readFrom(in);
            }
        } catch (IOException e) {
            // After a failed read, the arrays allocated so far keep null entries past the failure
            // point.
            e.printStackTrace();
        }
        return true;
    }
}
