package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class Transform {
    public long offsetX;
    public long offsetY;
    public float scaleX;
    public float scaleY;
    public short flags;

    public final void copyFrom(Transform t) {
        this.flags = t.flags;
        this.scaleX = t.scaleX;
        this.scaleY = t.scaleY;
        this.offsetX = t.offsetX;
        this.offsetY = t.offsetY;
    }

    public final boolean read(DataInputStream in) {
        boolean result = false;
        PackedFloat fk = new PackedFloat();
        try {
            this.flags = in.readShort();
            fk.decode(in.readInt());

            this.scaleX = fk.toFloat();
            fk.decode(in.readInt());
            this.scaleY = fk.toFloat();
            fk.decode(in.readInt());
            this.offsetX = fk.getIntegerPart();
            fk.decode(in.readInt());
            this.offsetY = fk.getIntegerPart();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
