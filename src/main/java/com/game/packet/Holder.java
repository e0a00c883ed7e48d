package com.game.packet;

public final class Holder {
    private TimerCache source;
    public long value;

    public Holder(TimerCache tc) {
        this.source = tc;
    }
}
