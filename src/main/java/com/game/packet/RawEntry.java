/*
 * Holds two shorts and three byte buffers whose sizes come from LevelConfig at construction.
 */
package com.game.packet;

public final class RawEntry {
    public short shortA;
    public short shortB;
    public byte[] bytesC = new byte[LevelConfig.nameLength];
    public byte[] bytesD = new byte[LevelConfig.sizeD];
    public byte[] bytesE = new byte[LevelConfig.sizeE];

    public RawEntry() {
    }
}
