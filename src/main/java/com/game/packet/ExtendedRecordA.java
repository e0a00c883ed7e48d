package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class ExtendedRecordA extends EntityInfo {
    public long timeA;
    public long timeB;
    public float posX;
    public float posY;
    public float velX;
    public float velY;
    public long spanA;
    public long spanB;
    public byte countA;
    public byte countB;
    public PriceLevel[] listA;
    public PriceLevel[] listB;

    public final boolean read2(DataInputStream in) {
        try {
            FloatCodec fk = new FloatCodec();
            fk.decode(in.readInt());
            this.posX = fk.toFloat();

            fk.decode(in.readInt());
            this.posY = fk.toFloat();

            fk.decode(in.readInt());
            this.timeA = fk.getIntegerPart();

            fk.decode(in.readInt());
            this.timeB = fk.getIntegerPart();

            fk.decode(in.readInt());
            this.velX = fk.toFloat();

            fk.decode(in.readInt());
            this.velY = fk.toFloat();

            fk.decode(in.readInt());
            this.spanA = fk.getIntegerPart();

            fk.decode(in.readInt());
            this.spanB = fk.getIntegerPart();

            this.countA = in.readByte();
            this.countB = in.readByte();
            if (this.countA < 0) {
                this.countA = 0;
            }
            if (this.countB < 0) {
                this.countB = 0;
            }

            this.listA = new PriceLevel[this.countA];
            for (int i = 0; i < this.countA; i++) {
                this.listA[i] = new PriceLevel();
                this.listA[i].readFrom(in);
            }
            this.listB = new PriceLevel[this.countB];
            for (int i = 0; i < this.countB; i++) {
                this.listB[i] = new PriceLevel();
                this.listB[i].readFrom(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
