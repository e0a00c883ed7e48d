package com.game.packet;

import com.quadavex.Request;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TileRecord extends Request {
    public ByteBlock head;
    public byte[] dataA;
    public byte tileFlag;
    public byte[] dataB;

    public TileRecord() {
        head = new ByteBlock();
        dataA = new byte[LevelConfig.sizeC];
        dataB = new byte[LevelConfig.sizeD];
    }

    public static int byteSize() {
        return LevelConfig.sizeB + 2 + LevelConfig.sizeC + LevelConfig.sizeD + 1;
    }

    public final void copyFrom(TileRecord other) {
        if (this.dataA.length < LevelConfig.sizeC) {
            this.dataA = new byte[LevelConfig.sizeC];
        }
        for (int i = 0; i < LevelConfig.sizeC; i++) {
            this.dataA[i] = 0;
        }
        if (this.dataB.length < LevelConfig.sizeD) {
            this.dataB = new byte[LevelConfig.sizeD];
        }
        for (int i = 0; i < LevelConfig.sizeD; i++) {
            this.dataB[i] = 0;
        }

        this.head.copyFrom(other.head);
        if (other.dataA.length < this.dataA.length) {
            System.arraycopy(other.dataA, 0, this.dataA, 0, other.dataA.length);
        } else {
            System.arraycopy(other.dataA, 0, this.dataA, 0, this.dataA.length);
        }

        if (other.dataB.length < this.dataB.length) {
            System.arraycopy(other.dataB, 0, this.dataB, 0, other.dataB.length);
        } else {
            System.arraycopy(other.dataB, 0, this.dataB, 0, this.dataB.length);
        }

        this.tileFlag = other.tileFlag;
    }

    public final void read(DataInputStream in) {
        this.head.read(in);

        try {
            in.readFully(this.dataA);
            int half = this.dataA.length / 2;
            boolean flag = false;
            for (int i = 0; i < half; i++) {
                if (this.dataA[i * 2] == 0 && this.dataA[(i * 2) + 1] == 0) {
                    flag = true;
                }
                if (flag) {
                    this.dataA[i * 2] = 0;
                    this.dataA[(i * 2) + 1] = 0;
                }
            }
            in.readFully(this.dataB);
            boolean flag_b = false;
            for (int i = 0; i < this.dataB.length; i++) {
                if (this.dataB[i] == 0) {
                    flag_b = true;
                }
                if (flag_b) {
                    this.dataB[i] = 0;
                }
            }
            this.tileFlag = in.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void write(DataOutputStream out) {
        try {
            this.head.write(out);
            out.write(this.dataA);
            out.write(this.dataB);
            out.writeByte(this.tileFlag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final boolean isEqualTo(TileRecord other) {
        return this.head.matches(other.head);
    }
}
