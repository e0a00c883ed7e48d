/*
 * Pairs a long value with the MarketTable passed at construction.
 */
package com.game.packet;

public final class Holder {
    private MarketTable source;
    public long value;

    public Holder(MarketTable tc) {
        this.source = tc;
    }
}
