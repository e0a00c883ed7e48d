package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class SubItem {
    public byte kind;
    public byte[] body;

    public SubItem() {
        this.body = new byte[LevelConfig.sizeC];
    }

    public final boolean read(DataInputStream in) throws IOException {
        try {
            this.kind = in.readByte();
            in.readFully(this.body);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }
    }
}
