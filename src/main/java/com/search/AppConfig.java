package com.search;

/**
 * The app's configuration: the server lists and the state of the log-in.
 */
public final class AppConfig {
	public static String[] dnsHosts = null;
	public static String[] dnsPorts = null;
	public static String currentDnsHost = "";
	public static String currentDnsPort = "";
	public static String imei = "";
}
