/*
 * Holds a bar's values as doubles; copyFrom overwrites all eight fields from another bar, so one
 * Bar object can be reused instead of allocating a new one.
 */
package com.game.packet;

/**
 * One K-line bar: its packed date-time and prices, volume and amount.
 */
public final class Bar {
    public int index;
    public double open;
    public double high;
    public double low;
    public double close;
    public double lastPrice;
    public double volume;
    public double amount;

    /**
     * other must be non-null, or this throws a NullPointerException before anything is copied.
     */
    public final void copyFrom(Bar other) {
        this.index = other.index;
        this.open = other.open;
        this.high = other.high;
        this.low = other.low;
        this.close = other.close;
        this.lastPrice = other.lastPrice;
        this.volume = other.volume;
        this.amount = other.amount;
    }
}
