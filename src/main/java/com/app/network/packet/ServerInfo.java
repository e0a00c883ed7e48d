package com.app.network.packet;

/**
 * A quote server: code is its host, label its port and id its name.
 */
public final class ServerInfo {
	public String code;
	public String label;
	public String id;
}
