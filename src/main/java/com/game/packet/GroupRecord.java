package com.game.packet;

import java.io.DataInputStream;

public final class GroupRecord {
    private byte countA;
    private byte countB;
    private int[] codes;
    public int groupId;
    public int groupFlags;
    public SubItem[] itemsA;
    public GroupEntry[] itemsB;

    public GroupRecord() {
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
            if (this.countA < 0) {
                this.countA = 0;
            }
            if (this.countB < 0) {
                this.countB = 0;
            }
            this.itemsA = new SubItem[this.countA];
            for (int i = 0; i < this.countA; i++) {
                this.itemsA[i] = new SubItem();
                this.itemsA[i].read(in);
            }
            this.itemsB = new GroupEntry[this.countB];
            for (int i = 0; i < this.countB; i++) {
                this.itemsB[i] = new GroupEntry();
                this.itemsB[i].read(in);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
