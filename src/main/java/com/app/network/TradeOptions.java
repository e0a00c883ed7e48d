package com.app.network;

/**
 * Trade options read by the trade controller: whether closing from a position fills in its
 * whole quantity, as the order screen's check box sets it.
 */
public final class TradeOptions {
	public static TradeOptions current = new TradeOptions();
	public boolean autoFillQuantity = false;
}
