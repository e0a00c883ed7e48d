/*
 * Bundles a head with stock and futures field sets, all created at construction so none starts
 * null.
 */
package com.game.packet;

public final class PageQuote {

    public PageQuoteHead head;
    public StockQuoteFields stock;
    public FuturesQuoteFields futures;

    public PageQuote() {
        this.head = new PageQuoteHead();
        this.stock = new StockQuoteFields();
        this.futures = new FuturesQuoteFields();
    }
}
