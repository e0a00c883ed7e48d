/*
 * Holds one market's settings and trading sessions, filled from a stream or copied from another
 * MarketInfo or from TradeTimes. read fills every field in wire order and builds a new session
 * array sized by the count byte. Both copy methods allocate fresh TradingSession objects, so a
 * copy shares no sessions with its source.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class MarketInfo {
    public short market;
    public byte kind;
    public byte sessionCount;
    private short shortH;
    private short shortJ;
    public short volumeUnit;
    private byte byteI;
    private byte byteK;
    public int offsetMinutes;
    public int[] values;
    public TradingSession[] sessions;
    private int lastA;

    public MarketInfo() {
        this.values = new int[4];
        this.lastA = 0;
    }

    /**
     * Copies only the offset, lastA and the sessions; market, kind, volumeUnit and values keep
     * their current values. openMinute is stored as it is, without the division that read applies.
     */
    public final void copyFromTradeTimes(TradeTimes other) {
        this.offsetMinutes = other.openMinute;
        this.lastA = other.type;
        this.sessionCount = other.sessionCount;
        this.sessions = new TradingSession[this.sessionCount];
        for (int i = 0; i < this.sessionCount; i++) {
            this.sessions[i] = new TradingSession();
            this.sessions[i].endMinute = other.sessions[i].endMinute;
            this.sessions[i].startMinute = other.sessions[i].startMinute;
        }
    }

    public final void copyFrom(MarketInfo other) {
        this.shortH = other.shortH;
        this.byteI = other.byteI;
        this.shortJ = other.shortJ;
        this.market = other.market;
        this.kind = other.kind;
        this.byteK = other.byteK;
        this.offsetMinutes = other.offsetMinutes;
        this.offsetMinutes = other.offsetMinutes;
        this.volumeUnit = other.volumeUnit;
        // values is copied element by element into the existing four-slot array.
        for (int i = 0; i < 4; i++) {
            this.values[i] = other.values[i];
        }
        this.lastA = other.lastA;
        this.sessionCount = other.sessionCount;
        this.sessions = new TradingSession[this.sessionCount];
        for (int i = 0; i < this.sessionCount; i++) {
            this.sessions[i] = new TradingSession();
            this.sessions[i].endMinute = other.sessions[i].endMinute;
            this.sessions[i].startMinute = other.sessions[i].startMinute;
        }
    }

    /**
     * Any failure is printed and rethrown as an IOException with no message. This includes a count
     * byte of 0x80 or above, which is read as negative and makes the array allocation fail. Fields
     * read before the failure stay changed.
     */
    public final boolean read(DataInputStream in) throws IOException {
        try {
            this.shortH = in.readShort();
            this.byteI = in.readByte();
            this.shortJ = in.readShort();
            this.market = in.readShort();
            this.kind = in.readByte();
            this.byteK = in.readByte();
            this.offsetMinutes = in.readInt();
            // Integer division: 5400 becomes 90 and 59 becomes 0.
            this.offsetMinutes /= 60;
            this.volumeUnit = in.readShort();
            for (int i = 0; i < 4; i++) {
                this.values[i] = in.readInt();
            }
            this.sessionCount = in.readByte();
            this.sessions = new TradingSession[this.sessionCount];
            for (int i = 0; i < this.sessionCount; i++) {
                this.sessions[i] = new TradingSession();
                this.sessions[i].read(in);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }
    }
}
