package com.app.network;

/**
 * Trade options read by the trade controller: whether closing from a position fills in its
 * whole quantity. Nothing sets it yet (the order screen's settings).
 */
public final class NetworkConfig {
	public static NetworkConfig current = new NetworkConfig();
	public boolean autoFillQuantity = false;
}
