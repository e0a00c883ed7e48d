/*
 * Pairs an instrument key with a tick record, both created on construction.
 */
package com.game.packet;

public final class PushedTick {
    public InstrumentKey key = new InstrumentKey();
    public TickRecord tick = new TickRecord();

    public PushedTick() {
    }
}
