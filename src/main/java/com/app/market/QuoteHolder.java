package com.app.market;

import com.game.packet.TrendData;

/**
 * A TrendData item with its row, column and depth; null and zeros until setPosition is called.
 */
public final class QuoteHolder {
    private TrendData item;
    private int row;
    private int col;
    private int depth;

    public QuoteHolder() {
        item = null;
        row = 0;
        col = 0;
        depth = 0;
    }

    public final TrendData getItem() {
        return item;
    }

    /**
     * Replaces all four values together.
     */
    public final void setPosition(final TrendData trackItem, int rowVal, int colVal, int depthVal) {
        item = trackItem;
        row = rowVal;
        col = colVal;
        depth = depthVal;
    }

    public final int getRow() {
        return row;
    }

    public final int getCol() {
        return col;
    }

    public final int getDepth() {
        return depth;
    }
}
