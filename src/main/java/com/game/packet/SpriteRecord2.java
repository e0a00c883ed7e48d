/*
 * Serializes a fixed-layout record after its PacketHeader: two shorts, a codeLength-byte reserved
 * block, six floats each encoded through PackedFloat into an int, then a short, an int, a byte and
 * a sizeE-byte extra block.
 */
package com.game.packet;

import com.quadavex.Request;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SpriteRecord2 extends Request {
    public PacketHeader header;
    public short typeCode;           // 类型码
    public short subType;            // 子类型
    public byte[] reserved;          // 保留字段，长度 LevelConfig.codeLength
    public float posX;
    public float posY;
    public float posZ;
    public float rotX;
    public float rotY;
    public float rotZ;
    public short scale;
    public int count;
    public byte mode;
    public byte[] extra;             // 额外数据，长度 LevelConfig.sizeE


    /**
     * Sizes both byte arrays from LevelConfig so a default instance writes blocks of the expected
     * length; replacing either with an array of another length changes the record size.
     */
    public SpriteRecord2() {
        this.reserved = new byte[LevelConfig.codeLength];
        this.extra = new byte[LevelConfig.sizeE];
    }

    @Override
    public final void write(DataOutputStream stream) {
        PackedFloat codec  = new PackedFloat();

        // header must be set before write; it is called outside the try, so its exceptions are not
        // caught here.
        header.write(stream);
        try {
            stream.writeShort(this.typeCode);
            stream.writeShort(this.subType);
            stream.write(this.reserved);
            stream.writeInt((int) codec.encode(this.posX));
            stream.writeInt((int) codec.encode(this.posY));
            stream.writeInt((int) codec.encode(this.posZ));
            stream.writeInt((int) codec.encode(this.rotX));
            stream.writeInt((int) codec.encode(this.rotY));
            stream.writeInt((int) codec.encode(this.rotZ));
            stream.writeShort(this.scale);
            stream.writeInt(this.count);
            stream.writeByte(this.mode);
            stream.write(this.extra);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
