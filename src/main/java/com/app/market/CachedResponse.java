/*
 * Keeps one cached InstrumentKey array at a time. store replaces every value at once and stamps
 * the current time. matches compares market, function and range but not count, so a caller checks
 * it before reading getItems.
 */
package com.app.market;

import com.game.packet.InstrumentKey;

/**
 * A single cached InstrumentKey array with the request values it was stored under.
 */
public final class CachedResponse {
    private int market;
    private int funcId;
    private int count;
    private int startPos;
    private int endPos;
    private InstrumentKey[] items;
    /**
     * Milliseconds from System.currentTimeMillis at the last store; 0 until the first store.
     */
    private long timestamp;

    public CachedResponse() {
        market = 0;
        funcId = 0;
        items = null;
        count = 0;
        startPos = 0;
        endPos = 0;
        timestamp = 0;
    }

    public final void store(final int marketId, final InstrumentKey[] srcItems, final int funcCode, final int totalCount,
            final int rangeStart, final int rangeEnd) {
        if (items != null) {
            items = null;
        }
        // A new array holding the same InstrumentKey references; a null srcItems throws.
        items = new InstrumentKey[srcItems.length];
        System.arraycopy(srcItems, 0, items, 0, items.length);
        market = marketId;
        funcId = funcCode;
        count = totalCount;
        startPos = rangeStart;
        endPos = rangeEnd;
        timestamp = System.currentTimeMillis();
    }

    /**
     * count and timestamp play no part, so entries that differ only in count match the same
     * request. Before any store all four values are 0, so an all-zero request matches an entry
     * whose getItems is null.
     */
    public final boolean matches(final int marketId, final int funcCode, final int rangeStart, final int rangeEnd) {
        return market == marketId && funcId == funcCode && startPos == rangeStart && endPos == rangeEnd;
    }

    public final InstrumentKey[] getItems() {
        return items;
    }

    public final int getCount() {
        return count;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
