/*
 * Host and port pair, both strings, as read for trade servers.
 */
package com.brilaria.protocol;

public final class ServerInfo {
	public String host;
	public String port;
}
