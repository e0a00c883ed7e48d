/*
 * Value holder for one K-line result, which QuoteBook.setKLine keys by the bar's viewType. setData
 * replaces all six values together, and the getters only return them.
 */
package com.app.market;

import com.game.packet.ChartData;

/**
 * A ChartData with a range and last price and amount; bar is null until setData is called.
 */
public final class KLineData {
    private ChartData bar;
    private int index;
    private int startIndex;
    private int endIndex;
    private int tag;
    private double lastPrice;
    private double lastAmount;

    public KLineData() {
        index = 0;
        startIndex = 0;
        endIndex = 0;
        tag = 0;
        lastPrice = 0.0;
        lastAmount = 0.0;
    }

    public final ChartData getBar() {
        return bar;
    }

    /**
     * config becomes the bar. QuoteBook.setKLine reads getBar().viewType, so passing a null config
     * makes that call throw.
     */
    public final void setData(final ChartData config, final int start, final int end, final int tagVal,
            final double price, final double amount) {
        bar = config;
        startIndex = start;
        endIndex = end;
        tag = tagVal;
        lastPrice = price;
        lastAmount = amount;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final int getEndIndex() {
        return endIndex;
    }

    public final int getTag() {
        return tag;
    }

    public final double getLastPrice() {
        return lastPrice;
    }

    public final double getLastAmount() {
        return lastAmount;
    }
}
