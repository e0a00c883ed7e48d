package com.game.packet;

/**
 * Plain field holder with no serialization of its own.
 */
public final class FlagRecord2 {
    public byte byteA;
    public byte byteB;
    public int intC;
    public short shortD;
    public byte byteE;
    public byte byteF;

    public FlagRecord2() {
    }
}
