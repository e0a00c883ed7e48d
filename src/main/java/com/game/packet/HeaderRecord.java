package com.game.packet;

import java.io.DataInputStream;

public final class HeaderRecord {
    public short heightCode;
    public byte entryCount;
    public TradingSession[] entries;
    public byte version;
    public short widthCode;
    private int[] codes;

    public HeaderRecord() {
        this.version = (byte) 0;
        this.widthCode = (short) 0;
        this.heightCode = (short) 0;
        this.entryCount = (byte) 0;
        this.codes = new int[2];
        this.entries = null;
    }

    public final boolean read(DataInputStream in) {
        boolean flag = false;
        try {
            this.version = in.readByte();
            this.widthCode = in.readShort();
            this.heightCode = in.readShort();
            this.entryCount = in.readByte();
            this.codes[0] = in.readInt();
            this.codes[1] = in.readInt();
            this.entries = new TradingSession[this.entryCount];
            for (int i = 0; i < this.entryCount; i++) {
                this.entries[i] = new TradingSession();
                this.entries[i].read(in);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        }
    }
}
