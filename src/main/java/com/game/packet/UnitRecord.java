/*
 * Reads one fixed-layout unit record from a stream: shorts, a code buffer, six packed decimals,
 * more shorts and ints, a byte, two byte buffers and two more packed decimals. Buffer lengths come
 * from LevelConfig, so reader and sender must agree on them. One PackedFloat is reused for every
 * decimal.
 */
package com.game.packet;

import java.io.DataInputStream;
import java.io.IOException;

public final class UnitRecord {
    public short idA;
    public short idB;
    public float valueD;
    public float valueE;
    public float valueF;
    public float valueG;
    public short shortH;
    public short shortI;
    public int intJ;
    public int intK;
    public byte byteL;
    public float valueN;
    private short shortO;
    private float floatP;
    private float floatQ;
    private short shortR;
    private float floatT;
    public byte[] bufferC = new byte[LevelConfig.codeLength];
    private byte[] bufferS = new byte[LevelConfig.sizeE];
    public byte[] bufferM = new byte[LevelConfig.nameLength];

    /**
     * Returns false at the first IOException. Earlier fields are updated and later ones keep their
     * old values.
     */
    public final boolean read(DataInputStream input) {
        PackedFloat value = new PackedFloat();
        try {
            // Fields are read in wire order, not declaration order. The first short goes to the
            // private shortO.
            this.shortO = input.readShort();
            this.idA = input.readShort();
            this.idB = input.readShort();
            input.readFully(bufferC);
            value.decode(input.readInt());
            this.valueD = value.toFloat();
            value.decode(input.readInt());
            this.valueE = value.toFloat();
            value.decode(input.readInt());
            // The third and sixth packed values, like the last one, go to private fields that
            // nothing shown here reads.
            this.floatP = value.toFloat();
            value.decode(input.readInt());
            this.valueF = value.toFloat();
            value.decode(input.readInt());
            this.valueG = value.toFloat();
            value.decode(input.readInt());
            this.floatQ = value.toFloat();
            // shortR comes before shortH and shortI on the wire.
            this.shortR = input.readShort();
            this.shortH = input.readShort();
            this.shortI = input.readShort();
            this.intJ = input.readInt();
            this.intK = input.readInt();
            this.byteL = input.readByte();
            // bufferS sits between byteL and bufferM. Skipping it would shift every field read
            // after it.
            input.readFully(bufferS);
            input.readFully(bufferM);
            value.decode(input.readInt());
            this.valueN = value.toFloat();
            value.decode(input.readInt());
            this.floatT = value.toFloat();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
