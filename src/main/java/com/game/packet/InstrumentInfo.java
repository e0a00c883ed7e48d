/*
 * Holds one instrument record and moves it to and from a stream in a fixed order: the key, a
 * fixed-size name, a second fixed-size byte block and a decimals byte. byteSize gives that
 * record's length on the wire. copyFrom resizes short arrays and clears old bytes, and read clears
 * bytes after a terminator, so records copy and compare without leftover data. IO errors are
 * printed and not thrown, which can leave a record partly filled.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class InstrumentInfo extends Request {
    public InstrumentKey key;
    public byte[] name;
    public byte decimals;
    public byte[] dataB;

    public InstrumentInfo() {
        key = new InstrumentKey();
        name = new byte[LevelConfig.nameLength];
        dataB = new byte[LevelConfig.sizeD];
    }

    public static int byteSize() {
        // The 2 covers the market short inside the key and the 1 covers the decimals byte; with
        // codeLength 6, nameLength 16 and sizeD 4 the total is 29.
        return LevelConfig.codeLength + 2 + LevelConfig.nameLength + LevelConfig.sizeD + 1;
    }

    /**
     * Zeroes this record's arrays, growing any that are shorter than configured, then copies the
     * key and as many bytes as the shorter array of each pair holds; extra bytes in other are
     * dropped.
     */
    public final void copyFrom(InstrumentInfo other) {
        if (this.name.length < LevelConfig.nameLength) {
            this.name = new byte[LevelConfig.nameLength];
        }
        for (int i = 0; i < LevelConfig.nameLength; i++) {
            this.name[i] = 0;
        }
        if (this.dataB.length < LevelConfig.sizeD) {
            this.dataB = new byte[LevelConfig.sizeD];
        }
        for (int i = 0; i < LevelConfig.sizeD; i++) {
            this.dataB[i] = 0;
        }

        this.key.copyFrom(other.key);
        if (other.name.length < this.name.length) {
            System.arraycopy(other.name, 0, this.name, 0, other.name.length);
        } else {
            System.arraycopy(other.name, 0, this.name, 0, this.name.length);
        }

        if (other.dataB.length < this.dataB.length) {
            System.arraycopy(other.dataB, 0, this.dataB, 0, other.dataB.length);
        } else {
            System.arraycopy(other.dataB, 0, this.dataB, 0, this.dataB.length);
        }

        this.decimals = other.decimals;
    }

    public final void read(DataInputStream in) {
        this.key.read(in);

        try {
            in.readFully(this.name);
            // The name is scanned in two-byte units. From the first 00 00 unit onward every unit
            // is zeroed, so 41 00 00 00 42 00 becomes 41 00 00 00 00 00. An odd last byte is left
            // as read.
            int half = this.name.length / 2;
            boolean flag = false;
            for (int i = 0; i < half; i++) {
                if (this.name[i * 2] == 0 && this.name[(i * 2) + 1] == 0) {
                    flag = true;
                }
                if (flag) {
                    this.name[i * 2] = 0;
                    this.name[(i * 2) + 1] = 0;
                }
            }
            in.readFully(this.dataB);
            // dataB is cut at its first zero byte, and every later byte is cleared.
            boolean flag_b = false;
            for (int i = 0; i < this.dataB.length; i++) {
                if (this.dataB[i] == 0) {
                    flag_b = true;
                }
                if (flag_b) {
                    this.dataB[i] = 0;
                }
            }
            this.decimals = in.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void write(DataOutputStream out) {
        try {
            this.key.write(out);
            out.write(this.name);
            out.write(this.dataB);
            out.writeByte(this.decimals);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the keys are compared; name, dataB and decimals are ignored.
     */
    public final boolean isEqualTo(InstrumentInfo other) {
        return this.key.matches(other.key);
    }
}
