/*
 * Reads a group entry: a one-byte code, then a name buffer whose length LevelConfig.nameLength
 * fixes at construction.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class GroupInfo {
    public byte code;
    public byte[] name;

    public GroupInfo() {
        this.name = new byte[LevelConfig.nameLength];
    }

    /**
     * Any failure, including end of stream partway through the name, is printed and rethrown as a
     * bare IOException without its cause.
     */
    public final boolean read(DataInputStream in) throws IOException {
        try {
            this.code = in.readByte();
            in.readFully(this.name);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }
    }
}
