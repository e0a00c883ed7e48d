/*
 * Parses trading hours: a type byte, open and close minutes, a session count, two ints stored
 * privately, then sessionCount TradingSession records.
 */
package com.game.packet;

import java.io.DataInputStream;

public final class TradeTimes {
    public short closeMinute;
    public byte sessionCount;
    public TradingSession[] sessions;
    public byte type;
    public short openMinute;
    private int[] codes;

    public TradeTimes() {
        this.type = 0;
        this.openMinute = 0;
        this.closeMinute = 0;
        this.sessionCount = 0;
        this.codes = new int[2];
        this.sessions = null;
    }

    public final boolean read(DataInputStream in) {
        // flag is never set, so every failure returns false.
        boolean flag = false;
        try {
            this.type = in.readByte();
            this.openMinute = in.readShort();
            this.closeMinute = in.readShort();
            this.sessionCount = in.readByte();
            this.codes[0] = in.readInt();
            this.codes[1] = in.readInt();
            // sessionCount is not clamped here, so a negative count throws
            // NegativeArraySizeException, which the catch below turns into false.
            this.sessions = new TradingSession[this.sessionCount];
            for (int i = 0; i < this.sessionCount; i++) {
                this.sessions[i] = new TradingSession();
                this.sessions[i].read(in);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        }
    }
}
