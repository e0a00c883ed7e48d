package com.app.network;

/**
 * Trade options read by the trade controller: whether closing from a position fills in its
 * whole quantity, as the order screen's check box sets it.
 */
public final class NetworkConfig {
	public static NetworkConfig current = new NetworkConfig();
	public boolean autoFillQuantity = false;
}
