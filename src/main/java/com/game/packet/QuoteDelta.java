/*
 * Decodes one variable-length quote change record from a DataInputStream into public fields. read
 * fills the fixed head, then walks mask bits 0 to 17 in ascending order, each set bit pulling its
 * field from the stream, while consumed tallies the bytes taken so the tail up to length can be
 * skipped and the stream ends at the next record. copyFrom clones a decoded record into another
 * instance. Fields whose bit is clear keep whatever value they held before, so a reused instance
 * carries over older values.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A quote change (a level-2 push): a fixed head, then optional fields chosen by mask bits, then
 * padding up to length.
 */
public final class QuoteDelta {
    /**
     * Total record size in bytes as sent; read compares it with consumed to decide how many
     * trailing bytes to skip.
     */
    public short length;
    public InstrumentKey key = new InstrumentKey();
    public byte kind;
    /**
     * Presence bits read from the stream; each set bit means the matching optional field follows,
     * in the order read tests them.
     */
    public int mask;
    public int time;
    private short extraShort;

    // 浮点数据
    public float prevClose;
    public float prevSettle;
    public float lastPrice;
    public float openPrice;
    public float highPrice;
    public float lowPrice;
    public float avgPrice;

    public long lastVolume;
    public long volume;
    public long totalAmount;
    public long openInterest;

    public float turnoverRate;
    public float pb;
    public float eps;
    /**
     * Bytes taken so far for the current record; each read resets it to the base head size before
     * tallying optional fields.
     */
    private int consumed;
    public float pe;

    /**
     * Only read when mask bit 17 is set; otherwise it and both level arrays keep prior values,
     * null on a fresh instance.
     */
    public byte countByte;
    public PriceLevel[] buyLevels;
    public PriceLevel[] sellLevels;

    /**
     * mask starts at 0 so a fresh instance reports no optional fields present.
     */
    public QuoteDelta() {
        this.mask = 0;
        this.consumed = 0;
    }

    /**
     * buyLevels and sellLevels are shared with other, not copied. key is copied into this object's
     * own block, and consumed is not copied.
     */
    public final void copyFrom(QuoteDelta other) {
        this.length = other.length;
        this.key.copyFrom(other.key);
        this.kind = other.kind;
        this.mask = other.mask;
        this.time = other.time;
        this.extraShort = other.extraShort;
        this.prevClose = other.prevClose;
        this.prevSettle = other.prevSettle;
        this.lastPrice = other.lastPrice;
        this.openPrice = other.openPrice;
        this.highPrice = other.highPrice;
        this.lowPrice = other.lowPrice;
        this.avgPrice = other.avgPrice;
        this.lastVolume = other.lastVolume;
        this.volume = other.volume;
        this.turnoverRate = other.turnoverRate;
        this.totalAmount = other.totalAmount;
        this.openInterest = other.openInterest;
        this.pb = other.pb;
        this.eps = other.eps;
        this.pe = other.pe;
        this.countByte = other.countByte;
        this.buyLevels = other.buyLevels;
        this.sellLevels = other.sellLevels;
    }

    // each set bit in mask marks an optional field present in the stream
    public final boolean read(DataInputStream stream) {
        // Stays true unless an IOException interrupts decoding, which leaves the stream partway
        // through the record.
        boolean result = true;
        try {
            // One codec is reused for every packed field; each field calls decode immediately
            // before taking its result.
            PackedFloat codec = new PackedFloat();
            this.length = stream.readShort();
            this.key.read(stream);
            this.kind = stream.readByte();
            this.mask = stream.readInt();
            // Base count for the fixed head. With mask 5 (bits 0 and 2), consumed reaches
            // codeLength + 9 + 4 + 4 = codeLength + 17.
            this.consumed = LevelConfig.codeLength + 2 + 7;
            // Bits are tested from lowest to highest, which has to match the order the sender
            // wrote the fields, since nothing in the stream separates them.
            if ((this.mask & 1) == 1) {
                this.time = stream.readInt();
                this.consumed += 4;
            }

            if ((this.mask & 2) == 2) {
                this.extraShort = stream.readShort();
                this.consumed += 2;
            }

            if ((this.mask & 4) == 4) {
                codec.decode(stream.readInt());
                this.prevClose = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 8) == 8) {
                codec.decode(stream.readInt());
                this.prevSettle = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 16) == 16) {
                codec.decode(stream.readInt());
                this.lastPrice = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 32) == 32) {
                codec.decode(stream.readInt());
                this.openPrice = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 64) == 64) {
                codec.decode(stream.readInt());
                this.highPrice = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 128) == 128) {
                codec.decode(stream.readInt());
                this.lowPrice = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 256) == 256) {
                codec.decode(stream.readInt());
                this.avgPrice = codec.toFloat();
                this.consumed += 4;
            }

            // Bits 9 to 15 keep only the integer part of the decoded value, so any fraction is
            // dropped; bit 16 (pe) takes the full float again.
            if ((this.mask & 512) == 512) {
                codec.decode(stream.readInt());
                this.lastVolume = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 1024) == 1024) {
                codec.decode(stream.readInt());
                this.volume = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 2048) == 2048) {
                codec.decode(stream.readInt());
                this.turnoverRate = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 4096) == 4096) {
                codec.decode(stream.readInt());
                this.totalAmount = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 8192) == 8192) {
                codec.decode(stream.readInt());
                this.openInterest = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 16384) == 16384) {
                codec.decode(stream.readInt());
                this.pb = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 0x8000) == 32768) {
                codec.decode(stream.readInt());
                this.eps = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 65536) == 65536) {
                codec.decode(stream.readInt());
                this.pe = codec.toFloat();
                this.consumed += 4;
            }

            // Example: countByte 0x23 gives 3 buy and 2 sell levels, adding 1 + 5 * 8 = 41 to
            // consumed.
            if ((this.mask & 131072) == 131072) {
                this.countByte = stream.readByte();
                ++this.consumed;
                // low nibble: count of buyLevels, high nibble: count of sellLevels
                int countA = this.countByte & 15;
                // The & 15 after the shift removes sign-extension bits, so a negative countByte
                // such as 0xF5 still yields 5 buy and 15 sell levels.
                int countB = this.countByte >> 4 & 15;
                this.buyLevels = new PriceLevel[countA];

                for (int i = 0; i < this.buyLevels.length; ++i) {
                    this.buyLevels[i] = new PriceLevel();
                    this.buyLevels[i].readFrom(stream);
                    // Each level is counted as 8 bytes, so PriceLevel.readFrom has to take exactly
                    // that many for the skip below to land on the next record.
                    this.consumed += 8;
                }

                this.sellLevels = new PriceLevel[countB];

                for (int i = 0; i < this.sellLevels.length; ++i) {
                    this.sellLevels[i] = new PriceLevel();
                    this.sellLevels[i].readFrom(stream);
                    this.consumed += 8;
                }
            }

            // skip any bytes of the record that were not consumed
            int remaining = this.length - this.consumed;

            // Example: length 40 with consumed 35 skips 5 bytes; when consumed already meets or
            // passes length, remaining is zero or negative and nothing is skipped.
            for (int i = 0; i < remaining; ++i) {
                stream.readByte();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


}
