/*
 * Holds a short id and an eight-byte array whose size does not depend on LevelConfig.
 */
package com.game.packet;

public final class Slot {
    public short id;
    public byte[] data = new byte[8];
}
