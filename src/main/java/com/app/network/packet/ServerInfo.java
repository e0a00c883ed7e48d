package com.app.network.packet;

/**
 * A quote or push server: its host, port and name.
 */
public final class ServerInfo {
	public String host;
	public String port;
	public String name;
}
