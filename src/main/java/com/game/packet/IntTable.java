/*
 * Holds a count and a fixed twelve-slot private int array.
 */
package com.game.packet;

public final class IntTable {
    public short count;
    private int[] values = new int[12];
}
