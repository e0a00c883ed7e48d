/*
 * Plain data holder for a page header, with no read or write logic.
 */
package com.game.packet;

public final class PageHead {
    public byte marker;
    public byte kind;
    public int size;
    public short groupKey;
    public byte status;
    public byte extra;

    public PageHead() {
    }
}
