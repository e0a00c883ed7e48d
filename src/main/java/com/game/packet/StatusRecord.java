package com.game.packet;

import com.quadavex.Request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Fixed 15-byte layout: 2 + 4 + 1 + 4 + 4.
 */
public final class StatusRecord extends Request {
    public short type;              //标签ID
    public int viewType;            //页面类型
    public byte mode = 0;            //类型码
    public int index;               //值B
    private int time;              //服务器时间



    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeShort(this.type);
            stream.writeInt(this.viewType);
            stream.writeByte(this.mode);
            stream.writeInt(this.index);
            stream.writeInt(this.time);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Also publishes time to ServerClock.time. Returns false after a failure; fields read so far
     * are kept and the rest keep their old values.
     */
    public final boolean read(DataInputStream stream) {
        try {
            this.type = stream.readShort();
            this.viewType = stream.readInt();
            this.mode = stream.readByte();
            this.index = stream.readInt();
            this.time = stream.readInt();
            ServerClock.time = this.time;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
