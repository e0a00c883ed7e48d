/*
 * Holds the app's configuration and connection state as public static fields that other code reads
 * and writes directly. init must run before getInstance returns anything but null. On its first
 * call, init loads the auth server lists from string-array resources if none are set, reads the
 * app's version name and the device's ANDROID_ID, and then builds the TradeApp settings holder.
 * Once that holder exists, later calls return at once, so init fills these fields only once per
 * process.
 */
package com.search;

import android.content.Context;
import android.provider.Settings;

import com.app.network.TradeApp;
import com.lorsaren.haitongqihuo.R;

/**
 * The app's configuration and the state of its connections, all static, and the settings
 * holder that init builds once.
 */
public final class AppConfig {
	private static TradeApp instance = null;

	public static String appPackage = "";
	public static String productId = "";
	public static String appVersion = "";
	public static String imei = "";

	// The auth servers (hosts, ports and names) come from the app's settings.
	public static String[] authHosts = null;
	public static String[] authPorts = null;
	public static String[] authNames = null;
	public static String authHost = "";
	public static String authPort = "";
	public static String currentHost = "";
	public static String currentPort = "";
	public static String[] dnsHosts = null;
	public static String[] dnsNames = null;
	public static String[] dnsPorts = null;
	public static String currentDnsHost = "";
	public static String currentDnsPort = "";

	public static boolean logoutRequested = false;
	public static boolean loggedIn = false;
	public static boolean exiting = false;
	public static boolean connected = false;
	public static int connectState = 0;
	public static int connectCount = 0;
	public static int loginStep = 0;
	public static String[] quoteServerNames = null;

	// The push server, from the auth reply or a redirect.
	public static String pushIp = "";
	public static String pushPort = "";
	public static boolean pushEnabled = true;

	public static int refreshMode = 0;
	public static boolean checkBounds = true;
	public static int httpTimeout = 30;
	public static String proxyHost = "";
	public static String proxyAddress = "";
	public static String proxyPort = "";
	public static boolean useCustomDefaults = false;
	public static int[] defaultKline = new int[] { 5, 10, 20, 40, 60, 0 };
	public static int[] defaultKlineRemove = new int[] { 0, 0, 0, 0, 0, 0 };

	public static int showRisk = 0;
	public static int firstShowRisk = 0;
	public static int settleInfo = 1;
	public static int settlementMode = 0;
	public static boolean reloginRequired = false;
	public static boolean warnOnReconnect = true;
	public static boolean heartbeatEnabled = true;
	public static int confirmFlag = 0;
	public static int rememberFlag = 0;
	public static String savedTradeToken = "";
	public static String[] holdingKeys = null;
	public static String[] withdrawKeys = null;

	/**
	 * Builds the settings holder on the first call and reads the server lists; later calls do
	 * nothing.
	 */
	public static synchronized void init(Context context) {
		// instance is assigned last, so a call that throws earlier (a missing resource, say)
		// leaves it null and a later call tries again.
		if (instance != null) {
			return;
		}
		// A static field keeps a reference from here, so the application context is preferred over
		// an Activity; the given context is the fallback when that is null.
		Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
		// Only the hosts array is tested, so the three arrays are loaded together or not at all.
		if (authHosts == null) {
			authHosts = app.getResources().getStringArray(R.array.auth_hosts);
			authPorts = app.getResources().getStringArray(R.array.auth_ports);
			authNames = app.getResources().getStringArray(R.array.auth_names);
		}
		// A failed package lookup leaves appVersion empty instead of failing init.
		try {
			appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (Exception e) {
			appVersion = "";
		}
		// imei holds the ANDROID_ID setting; null becomes empty, so the push login payload built
		// from it never gets null.
		imei = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (imei == null) {
			imei = "";
		}
		instance = new TradeApp(app);
	}

	/**
	 * Returns null until one init call has completed.
	 */
	public static TradeApp getInstance() {
		return instance;
	}
}
