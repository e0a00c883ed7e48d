/*
 * Socket client for a trade server that connects on a worker thread and then either logs in or
 * checks the connection through the controller. Each receive call reads one framed reply: a CRLF
 * header block ending in a blank line, then a body of Content-Length bytes, decrypted when an
 * encrypt-key header is present, and hands it to the controller. Two timers share this state: a
 * three-minute timeout, restarted on each receive, that leads to onAllFailed, and an optional
 * heartbeat. setServer must come before start or connect, since run reads hosts and ports.
 */
package com.brilaria.net;

import android.util.Log;

import com.search.AppConfig;
import com.search.Codec;
import com.quadavex.SocketClient;
import com.lorsaren.UiDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

public final class TradeConnection extends SocketClient implements Runnable {
	private String account = "";
	private String password = "";
	public boolean active = false;
	public boolean reconnectOnOpen = false;
	/**
	 * Set by start and cleared by connect; run reads it to choose between checkConnection and
	 * login.
	 */
	private boolean reconnecting = false;

	TradeController controller;
	private Thread worker;
	private String[] hosts;
	private String[] ports;
	private int hostIndex;
	private String encryptKey;
	private String contentLength;
	private Timer heartbeatTimer;
	private HeartbeatTask heartbeatTask;
	private Timer timeoutTimer;
	private TimeoutTask timeoutTask;

	public TradeConnection(TradeController controller) {
		this.controller = controller;
	}

	/**
	 * Returns the text after the first match of key, skipping two more characters, up to the next
	 * CRLF, or "" when the key is absent; e.g. "Content-Length: 12\r\n" with key Content-Length
	 * gives "12". The match is case-sensitive.
	 */
	private static String extractHeader(String headers, String key) {
		int i = headers.indexOf(key);
		if (i < 0) {
			return "";
		}
		i += key.length() + 2;
		String str = headers.substring(i, headers.indexOf("\r\n", i));
		return str;
	}

	/**
	 * Any pending timeout is cancelled first, so at most one is live; the new one fires once after
	 * 180000 ms.
	 */
	private void startTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
			timeoutTask = null;
		}
		timeoutTimer = new Timer();
		timeoutTask = new TimeoutTask(this);
		timeoutTimer.schedule(timeoutTask, 3 * 60 * 1000);
	}

	private void cancelTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
			timeoutTask = null;
		}
	}

	/**
	 * Reconnect path: reconnecting is set so run calls checkConnection rather than login.
	 */
	public final void start() {
		UiDispatcher.showStatus(86);
		reconnectOnOpen = false;
		reconnecting = true;
		active = true;
		worker = new Thread(this);
		worker.start();
	}

	@Override
	public final String[] getServers() {
		return null;
	}

	@Override
	public final void onConnecting() {
		UiDispatcher.showStatus(86);
	}

	@Override
	public final void onServerSwitched() {
	}

	@Override
	public final void onReconnected() {
		Log.e("交易重连发送数据", "交易重连发送数据");
		controller.checkConnection();
	}

	@Override
	public final void onServersChanged(String[] hosts, String[] ports) {
	}

	@Override
	public final void onStatus(String status, int id) {
		UiDispatcher.showMessage(status,id);
	}
	/**
	 * Runs only when heartbeatEnabled; the first firing comes after 120000 ms, and since
	 * HeartbeatTask cancels this timer, the 1000 ms period never repeats.
	 */
	public final void startHeartbeat() {
		if (AppConfig.heartbeatEnabled) {
			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();
				heartbeatTimer = null;
				heartbeatTask = null;
			}
			heartbeatTimer = new Timer();
			heartbeatTask = new HeartbeatTask(this);
			heartbeatTimer.schedule(heartbeatTask, 2 * 60 * 1000, 1000);
		}
	}

	public final void cancelHeartbeat() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
			heartbeatTask = null;
		}
	}

	@Override
	public final boolean receive(DataInputStream stream) {
		// Restarting here makes the timeout measure the time since the last receive began.
		cancelTimeout();
		startTimeout();
		// Header bytes go into this 256-byte buffer; a longer header makes the data[i] check
		// throw, which the generic catch turns into false.
		byte data[] = new byte[256];
		try {
			int i = 0;
			while (true) {
				int b = stream.read();
				if (i < data.length) {
					data[i] = (byte) b;
				}
				// The header block ends when the last four bytes read are CR LF CR LF.
				if (i > 4 && data[i] == '\n' && data[i - 1] == '\r'
						&& data[i - 2] == '\n' && data[i - 3] == '\r') {
					// Copying only i bytes drops the final LF, so the last header line still ends
					// in CRLF for extractHeader.
					byte headerBytes[] = new byte[i];
					System.arraycopy(data, 0, headerBytes, 0, headerBytes.length);
					String headers = new String(headerBytes);
					encryptKey = extractHeader(headers, "encrypt-key");
					contentLength = extractHeader(headers, "Content-Length");
				
					// A missing Content-Length yields "", whose parse throws and makes receive
					// return false.
					int len = Integer.parseInt(contentLength.trim());
					if (len < 0) {
						throw new IOException("Invalid Content-Length: " + len);
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte chunk[] = new byte[4096];
					int count = 0;
					// Reads until exactly len bytes are held, at most 4096 per call; e.g. len
					// 10000 takes reads of at most 4096, 4096 and 1808.
					while (count < len) {
						int j = stream.read(chunk, 0, Math.min(chunk.length, len - count));
						if (j == -1) {
							throw new IOException("Connection closed after " + count + " of " + len + " bytes");
						}
						if (j > 0) {
							body.write(chunk, 0, j);
							count += j;
						}
					}
					byte content[] = body.toByteArray();
					// The body is decrypted in place using the key string's bytes.
					if (!encryptKey.equals("")) {
						Codec.decrypt(content, content.length, encryptKey
								.getBytes());
					}
					controller.onReceive(content);
					break;
				}
				i++;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// True only if no close was scheduled meanwhile; any read or parse failure has already
		// returned false.
		return !closed;
	}

	@Override
	public final void scheduleClose() {
		AppConfig.connected = false;
		closed = true;
		cancelHeartbeat();
		cancelTimeout();
		if (connection != null) {
			connection.disconnect();
			connection.destroy();
			connection = null;
		}
	}

	/**
	 * Holds a single host and port at index 0; run passes these to the inherited connect.
	 */
	public final void setServer(String host, String port) {
		hosts = new String[1];
		hosts[0] = host;
		ports = new String[1];
		ports[0] = port;
		hostIndex = 0;
	}

	@Override
	public final void onAllFailed() {
		cancelTimeout();
		System.out.println("所有交易服务器都没连上处理：");
		UiDispatcher.showStatus(87);
		cancelHeartbeat();
		scheduleClose();
		if (controller.sessionOpen) {
			if (!controller.loggingIn) {
				UiDispatcher.showStatus(34848);
			}
		} else {
			UiDispatcher.showMessage("由于网络原因，交易服务器连接不上，请设置网络。",34837);
		}
	}

	/**
	 * Login path: the stored account and password are used by run once the inherited connect
	 * returns.
	 */
	public final void connect(String account, String password) {
		reconnectOnOpen = false;
		reconnecting = false;
		this.account = account;
		this.password = password;
		worker = new Thread(this);
		worker.start();
	}

	@Override
	public final void run() {

		AppConfig.connectState = 2;
		// The timeout starts before connecting, so an attempt that never gets a reply still
		// reaches onAllFailed after three minutes.
		startTimeout();
		connect(hosts, ports, hostIndex, true, false, reconnectOnOpen, 2);
		if (reconnecting) {
			controller.checkConnection();
		} else {
			controller.login(account, password);
		}
	}

}
