package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class GroupEntry {
    public short typeA;
    public byte typeB;
    public byte entryCount;
    private short shortH;
    private short shortJ;
    public short shortD;
    private byte byteI;
    private byte byteK;
    public int timeValue;
    public int[] values;
    public ShortPairReader[] entries;
    private int lastA;

    public GroupEntry() {
        this.values = new int[4];
        this.lastA = 0;
    }

    public final void copyFromHeader(HeaderRecord other) {
        this.timeValue = other.widthCode;
        this.lastA = other.version;
        this.entryCount = other.entryCount;
        this.entries = new ShortPairReader[this.entryCount];
        for (int i = 0; i < this.entryCount; i++) {
            this.entries[i] = new ShortPairReader();
            this.entries[i].endMinute = other.entries[i].endMinute;
            this.entries[i].startMinute = other.entries[i].startMinute;
        }
    }

    public final void copyFrom(GroupEntry other) {
        this.shortH = other.shortH;
        this.byteI = other.byteI;
        this.shortJ = other.shortJ;
        this.typeA = other.typeA;
        this.typeB = other.typeB;
        this.byteK = other.byteK;
        this.timeValue = other.timeValue;
        this.timeValue = other.timeValue;
        this.shortD = other.shortD;
        for (int i = 0; i < 4; i++) {
            this.values[i] = other.values[i];
        }
        this.lastA = other.lastA;
        this.entryCount = other.entryCount;
        this.entries = new ShortPairReader[this.entryCount];
        for (int i = 0; i < this.entryCount; i++) {
            this.entries[i] = new ShortPairReader();
            this.entries[i].endMinute = other.entries[i].endMinute;
            this.entries[i].startMinute = other.entries[i].startMinute;
        }
    }

    public final boolean read(DataInputStream in) throws IOException {
        try {
            this.shortH = in.readShort();
            this.byteI = in.readByte();
            this.shortJ = in.readShort();
            this.typeA = in.readShort();
            this.typeB = in.readByte();
            this.byteK = in.readByte();
            this.timeValue = in.readInt();
            this.timeValue /= 60;
            this.shortD = in.readShort();
            for (int i = 0; i < 4; i++) {
                this.values[i] = in.readInt();
            }
            this.entryCount = in.readByte();
            this.entries = new ShortPairReader[this.entryCount];
            for (int i = 0; i < this.entryCount; i++) {
                this.entries[i] = new ShortPairReader();
                this.entries[i].read(in);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }
    }
}
