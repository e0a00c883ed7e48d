/*
 * Holds one code byte and a data buffer sized from LevelConfig.sizeD.
 */
package com.game.packet;

public final class Chunk {
    public byte code;
    public byte[] data = new byte[LevelConfig.sizeD];
}
