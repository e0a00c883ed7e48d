/*
 * Holds two shorts, a byte, and a byte array that starts null.
 */
package com.game.packet;

public final class PlainRecord {
    public short shortA;
    public byte byteA;
    public short shortB;
    public byte[] bytes;

    public PlainRecord() {
        this.bytes = null;
    }
}
