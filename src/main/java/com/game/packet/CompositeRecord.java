package com.game.packet;

public final class CompositeRecord {
    public InstrumentKey partA = new InstrumentKey();
    public TimeRecord partB = new TimeRecord();

    /**
     * Both parts are allocated up front so that callers can read into them.
     */
    public CompositeRecord() {
    }
}
