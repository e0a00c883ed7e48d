package com.app.network;

import com.app.network.packet.ServerInfo;
import com.brilaria.protocol.FunctionTable;
import com.game.packet.HeaderRecord2;
import com.game.packet.PacketHeader;
import com.lorsaren.UiDispatcher;
import com.search.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The market-data session: the log-in at the auth server and what its reply hands out (the
 * token, the quote, push and trade servers, the upgrade address and the rights table).
 */
public final class QuoteHost {
	// UI codes posted for the log-in: succeeded, refused with the server's text
	public static final int LOGIN_OK = 97;
	public static final int LOGIN_REFUSED = 67;
	// the reply to an SMS registration request
	public static final int SMS_REPLY = 7;

	// code posted when no quote server can be reached
	public static final int QUOTE_DOWN = 80;

	public NetworkClient primaryChannel;
	public QuoteConnection secondaryChannel;
	public boolean quoteConnected = false;
	public int connectState = 0;
	public String userName;
	public String password;
	public String upgradeUrl = "";
	public ServerInfo[] quoteServers;
	public FunctionTable rights;

	public QuoteHost() {
		this.primaryChannel = new NetworkClient(this);
		this.secondaryChannel = new QuoteConnection(this);
	}

	public final boolean isOnline() {
		return this.quoteConnected;
	}

	// The quote link is open (or failed to open) after a connect or a reconnect.
	public final void onConnected() {
		this.quoteConnected = this.secondaryChannel.connection != null && this.secondaryChannel.connection.connected;
	}

	public final void onConnectFailed() {
		this.quoteConnected = false;
		UiDispatcher.showStatus(QUOTE_DOWN);
	}

	public final void reconnect(boolean showProgress) {
		if (showProgress) {
			UiDispatcher.showStatus(86);
		}
		this.secondaryChannel.start();
	}

	public final void onPacket(byte[] body, PacketHeader header) {
	}

	public final void connect(String user, String pw) {
		this.userName = user;
		this.password = pw;
		this.primaryChannel.connect(user, pw);
	}

	/**
	 * An auth reply: the request type in the header, then the pairs ParamWriter wrote; a log-in
	 * that succeeded is followed by the rights table.
	 */
	public final void handlePacket(byte[] data, HeaderRecord2 header) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		in.readInt();
		int count = in.readInt();
		Hashtable params = new Hashtable();
		for (int i = 0; i < count; i++) {
			String key = in.readUTF();
			params.put(key, in.readUTF());
		}
		String result = (String) params.get("Re");
		String text = params.get("Msg") == null ? "" : (String) params.get("Msg");
		if (header.type == 7) {
			// A registration that succeeded hands out the account; the login form remembers it.
			if ("0".equals(result) && params.get("Na") != null && AppConfig.getInstance() != null) {
				AppConfig.getInstance().loginStore.userId = (String) params.get("Na");
				AppConfig.getInstance().loginStore.userPw = (String) params.get("Pa");
				AppConfig.getInstance().loginStore.save();
				AppConfig.getInstance().marketSettings.saveType = 1;
				AppConfig.getInstance().marketSettings.save();
			}
			UiDispatcher.showMessage(text, SMS_REPLY);
			return;
		}
		if (!"0".equals(result)) {
			UiDispatcher.showMessage(text, LOGIN_REFUSED);
			return;
		}
		if (header.type == 1 || header.type == 2) {
			this.primaryChannel.token = (String) params.get("Tk");
			this.quoteServers = parseServers((String) params.get("Quote"));
			ServerInfo[] push = parseServers((String) params.get("Push"));
			if (push.length > 0) {
				AppConfig.pushIp = push[0].code;
				AppConfig.pushPort = push[0].label;
			}
			this.upgradeUrl = params.get("Up") == null ? "" : (String) params.get("Up");
			if (header.type == 1) {
				this.rights = new FunctionTable();
				this.rights.readFrom(in);
				if (AppConfig.getInstance() != null) {
					AppConfig.getInstance().userInfo.rights = this.rights;
					AppConfig.getInstance().userInfo.save();
				}
			}
			AppConfig.loggedIn = true;
			UiDispatcher.showStatus(87);
			UiDispatcher.showStatus(LOGIN_OK);
		} else {
			UiDispatcher.showStatus(87);
			UiDispatcher.showToast(text);
		}
	}

	public final void onReadFailed() {
		UiDispatcher.showStatus(64);
	}

	// "host:port:name" entries separated by ';'
	private static ServerInfo[] parseServers(String text) {
		if (text == null || text.length() == 0) {
			return new ServerInfo[0];
		}
		String[] entries = text.split(";");
		ServerInfo[] servers = new ServerInfo[entries.length];
		for (int i = 0; i < entries.length; i++) {
			String[] parts = entries[i].split(":");
			servers[i] = new ServerInfo();
			servers[i].code = parts[0];
			servers[i].label = parts.length > 1 ? parts[1] : "";
			servers[i].id = parts.length > 2 ? parts[2] : parts[0];
		}
		return servers;
	}
}
