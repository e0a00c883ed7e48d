package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A variable-length record: a fixed head, then optional fields chosen by mask bits, then padding
 * up to length.
 */
public final class FlaggedRecord {
    public short length;
    public InstrumentKey info = new InstrumentKey();
    public byte kind;
    public int mask;
    public int extraInt;
    private short extraShort;

    // 浮点数据
    public float offsetA;
    public float offsetB;
    public float offsetC;
    public float offsetD;
    public float offsetE;
    public float offsetF;
    public float offsetG;

    public long timeA;
    public long timeB;
    public long timeC;
    public long timeD;

    public float valueO;
    public float valueR;
    public float valueS;
    private int consumed;
    public float valueT;

    public byte countByte;
    public PriceLevel[] subsA;
    public PriceLevel[] subsB;

    public FlaggedRecord() {
        this.mask = 0;
        this.consumed = 0;
    }

    /**
     * subsA and subsB are shared with other, not copied. info is copied into this object's own
     * block, and consumed is not copied.
     */
    public final void copyFrom(FlaggedRecord other) {
        this.length = other.length;
        this.info.copyFrom(other.info);
        this.kind = other.kind;
        this.mask = other.mask;
        this.extraInt = other.extraInt;
        this.extraShort = other.extraShort;
        this.offsetA = other.offsetA;
        this.offsetB = other.offsetB;
        this.offsetC = other.offsetC;
        this.offsetD = other.offsetD;
        this.offsetE = other.offsetE;
        this.offsetF = other.offsetF;
        this.offsetG = other.offsetG;
        this.timeA = other.timeA;
        this.timeB = other.timeB;
        this.valueO = other.valueO;
        this.timeC = other.timeC;
        this.timeD = other.timeD;
        this.valueR = other.valueR;
        this.valueS = other.valueS;
        this.valueT = other.valueT;
        this.countByte = other.countByte;
        this.subsA = other.subsA;
        this.subsB = other.subsB;
    }

    // each set bit in mask marks an optional field present in the stream
    public final boolean read(DataInputStream stream) {
        // Optional fields are read in ascending bit order, which must match the sender. Fields
        // whose bits are clear keep their previous values, so a reused object can hold stale data.
        // Returns false only on an IOException.
        boolean result = true;
        try {
            // One codec is reused, so each decode must come before its toFloat or getIntegerPart.
            PackedFloat codec = new PackedFloat();
            this.length = stream.readShort();
            this.info.read(stream);
            this.kind = stream.readByte();
            this.mask = stream.readInt();
            // Base count for the fixed head. With mask 5 (bits 0 and 2), consumed reaches
            // codeLength + 9 + 4 + 4 = codeLength + 17.
            this.consumed = LevelConfig.codeLength + 2 + 7;
            if ((this.mask & 1) == 1) {
                this.extraInt = stream.readInt();
                this.consumed += 4;
            }

            if ((this.mask & 2) == 2) {
                this.extraShort = stream.readShort();
                this.consumed += 2;
            }

            if ((this.mask & 4) == 4) {
                codec.decode(stream.readInt());
                this.offsetA = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 8) == 8) {
                codec.decode(stream.readInt());
                this.offsetB = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 16) == 16) {
                codec.decode(stream.readInt());
                this.offsetC = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 32) == 32) {
                codec.decode(stream.readInt());
                this.offsetD = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 64) == 64) {
                codec.decode(stream.readInt());
                this.offsetE = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 128) == 128) {
                codec.decode(stream.readInt());
                this.offsetF = codec.toFloat();
                this.consumed += 4;
            }

            if ((this.mask & 256) == 256) {
                codec.decode(stream.readInt());
                this.offsetG = codec.toFloat();
                this.consumed += 4;
            }

            // Bits 9 to 15 keep only the integer part of the decoded value. Bits 2 to 8 and 16
            // keep the full float.
            if ((this.mask & 512) == 512) {
                codec.decode(stream.readInt());
                this.timeA = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 1024) == 1024) {
                codec.decode(stream.readInt());
                this.timeB = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 2048) == 2048) {
                codec.decode(stream.readInt());
                this.valueO = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 4096) == 4096) {
                codec.decode(stream.readInt());
                this.timeC = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 8192) == 8192) {
                codec.decode(stream.readInt());
                this.timeD = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 16384) == 16384) {
                codec.decode(stream.readInt());
                this.valueR = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 0x8000) == 32768) {
                codec.decode(stream.readInt());
                this.valueS = codec.getIntegerPart();
                this.consumed += 4;
            }

            if ((this.mask & 65536) == 65536) {
                codec.decode(stream.readInt());
                this.valueT = codec.toFloat();
                this.consumed += 4;
            }

            // Example: countByte 0x23 gives 3 subsA and 2 subsB entries, adding 1 + 5 * 8 = 41 to
            // consumed.
            if ((this.mask & 131072) == 131072) {
                this.countByte = stream.readByte();
                ++this.consumed;
                // low nibble: count of subsA, high nibble: count of subsB
                int countA = this.countByte & 15;
                // Masking after the shift drops the sign bits of a negative byte, so countB stays
                // within 0 to 15.
                int countB = this.countByte >> 4 & 15;
                this.subsA = new PriceLevel[countA];

                for (int i = 0; i < this.subsA.length; ++i) {
                    this.subsA[i] = new PriceLevel();
                    this.subsA[i].readFrom(stream);
                    // Each PriceLevel is counted as 8 bytes.
                    this.consumed += 8;
                }

                this.subsB = new PriceLevel[countB];

                for (int i = 0; i < this.subsB.length; ++i) {
                    this.subsB[i] = new PriceLevel();
                    this.subsB[i].readFrom(stream);
                    this.consumed += 8;
                }
            }

            // skip any bytes of the record that were not consumed
            int remaining = this.length - this.consumed;

            // Skipping leaves the stream at the start of the next record. If consumed exceeds
            // length, remaining is negative and nothing is skipped. Mask bits above 17 are not
            // read.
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
