/*
 * Parses a session table from a DataInputStream: group id and flags, two ints kept privately, two
 * count bytes, then that many GroupInfo records followed by that many MarketInfo records.
 */
package com.game.packet;

import java.io.DataInputStream;

public final class SessionTable {
    private byte countA;
    private byte countB;
    private int[] codes;
    public int groupId;
    public int groupFlags;
    public GroupInfo[] groups;
    public MarketInfo[] markets;

    public SessionTable() {
        this.codes = new int[2];
    }

    public final boolean read(DataInputStream in) {
        try {
            this.groupId = in.readInt();
            this.groupFlags = in.readInt();
            this.codes[0] = in.readInt();
            this.codes[1] = in.readInt();
            this.countA = in.readByte();
            this.countB = in.readByte();
            // Negative counts are clamped to zero, so the arrays below cannot get a negative size,
            // and a byte caps each list at 127 entries.
            if (this.countA < 0) {
                this.countA = 0;
            }
            if (this.countB < 0) {
                this.countB = 0;
            }
            this.groups = new GroupInfo[this.countA];
            for (int i = 0; i < this.countA; i++) {
                this.groups[i] = new GroupInfo();
                this.groups[i].read(in);
            }
            this.markets = new MarketInfo[this.countB];
            for (int i = 0; i < this.countB; i++) {
                this.markets[i] = new MarketInfo();
                this.markets[i].read(in);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
