/*
 * Holds four short codes, a display name and flags. copyFrom fills it from a group record: it sets
 * one code and decodes the group's raw name bytes as UTF-16 text with each character's bytes
 * swapped. assign copies all six fields from another record.
 */
package com.game.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class NameRecord {
    public short kindA;
    public short kindB;
    public short kindC;
    public short kindD;
    public String name = "";
    public short flags = 0;

    public NameRecord() {
    }

    /**
     * Returns "" for null input and throws IllegalArgumentException for an odd byte count.
     * Decoding stops at the first zero character, so bytes 41 00 42 00 00 00 yield "AB".
     */
    private static String decodeUtf16(byte[] bytes) {
        String text = null;
        if (bytes != null) {
            int length = bytes.length;
            if (length % 2 != 0) {
                throw new IllegalArgumentException();
            }
            ByteArrayInputStream inputStream = null;
            DataInputStream dataStream = null;
            try {
                inputStream = new ByteArrayInputStream(bytes);
                dataStream = new DataInputStream(inputStream);
                char[] chars = new char[length / 2];
                int index = 0;
                while (index < chars.length) {
                    char value = dataStream.readChar();
                    if (value == 0) {
                        break;
                    }
                    // Swaps the two bytes of the big-endian char that readChar returns, so 0x4100
                    // becomes 0x0041 ('A'). The input is therefore read as little-endian text.
                    chars[index] = (char) ((char) (value >>> 8) | (char) (value << 8));
                    index++;
                }
                text = new String(chars, 0, index);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (dataStream != null) {
                        dataStream.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        return bytes == null ? "" : text;
    }

    /**
     * Sets only kindB, name and kindA. kindC, kindD and flags keep their current values.
     */
    public final void copyFrom(GroupInfo source) {
        this.kindB = source.code;
        this.name = decodeUtf16(source.name);
        this.kindA = 0;
    }

    public final void assign(NameRecord other) {
        this.kindA = other.kindA;
        this.kindB = other.kindB;
        this.kindC = other.kindC;
        this.kindD = other.kindD;
        this.name = other.name;
        this.flags = other.flags;
    }
}
