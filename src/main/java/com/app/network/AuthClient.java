/*
 * Sends authentication requests over a socket and hands the replies to a QuoteHost. Each of
 * connect, requestSmsVerify, sendToken and sendPasswordReset builds an AuthRequest whose header
 * holds the payload byte count, a type code (1, 7, 2, 4) and flag 1. Each stores that request as
 * pendingRequest and starts a new worker thread that runs run. connect and requestSmsVerify first
 * call checkConfig and selectServers, which probe latency and rewrite the shared AppConfig host,
 * port and name arrays that run connects over. receive reads one header and body per call, and
 * every received packet restarts the 120-second timeout.
 */
package com.app.network;

import com.game.packet.AuthHeader;
import com.app.network.packet.ParamWriter;
import com.game.packet.AuthRequest;
import com.search.AppConfig;
import com.quadavex.LatencyProbe;
import com.quadavex.Request;
import com.quadavex.SocketClient;
import com.lorsaren.UiDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class AuthClient extends SocketClient implements Runnable {
	/**
	 * Gets every complete body through handlePacket and is told of short reads. It also supplies
	 * the user name and password for token and password-reset requests.
	 */
	private QuoteHost host = null;
	/**
	 * Read by run when the worker thread executes, not when the thread is created.
	 */
	private Request pendingRequest = null;
	/**
	 * Set by checkConfig. selectServers reads it by index alongside AppConfig.authHosts when it
	 * builds the probes.
	 */
	private String[] serverPorts;
	private String userName;
	private String password;
	private Thread worker;
	/**
	 * restartTimeout replaces this timer and cancelTimer clears it, so at most one timer is held
	 * at a time.
	 */
	private Timer timer;
	private AuthTimeoutTask timeoutTask;

	public AuthClient(QuoteHost host) {
		this.host = host;
	}

	@Override
	public void onStatus(String message, int status) {
		UiDispatcher.showMessage(message, status);
	}

	@Override
	public void onServersChanged(String[] newList,
			String[] oldList) {
	}

	@Override
	public boolean receive(DataInputStream in) {
		cancelTimer();
		// Restarting on each packet means the AuthTimeoutTask fires only after 120 s pass with no
		// data arriving.
		restartTimeout();
		AuthHeader header = new AuthHeader();
		int length;
		byte[] body;
		int received;
		try {
			header.read(in);
			length = header.length;
			this.retries = (1 + this.retries);
			// Clamps the buffer size to 0..8192. For a length of 20000, the loop reads 8192, 8192
			// and then 3616 bytes. A negative length gives a size of 0 and skips the loop, which
			// leaves received (0) unequal to length and takes the failure branch.
			int chunkSize = Math.max(0, Math.min(length, 8192));
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
			byte[] chunk = new byte[chunkSize];
			received = 0;
			while (received < length) {
				int read = in.read(chunk, 0,
						Math.min(chunk.length, length - received));
				// End of stream before the full length leaves received short of length, which takes the
				// failure branch below.
				if (read == -1)
					break;
				// A zero-byte read adds nothing, and the loop simply reads again.
				if (read > 0) {
					buffer.write(chunk, 0, read);
					received += read;
				}
			}
			body = buffer.toByteArray();
		} catch (IOException e) {
			// An IOException from the header or the body ends the call with false, so nothing
			// reaches the host.
			e.printStackTrace();
			UiDispatcher.showStatus(64);
			return false;
		}
		// Only a body whose byte count matches the header is passed on. lastReceivedLength is
		// recorded before the host sees it.
		if (received == length) {
			try {
				this.lastReceivedLength = length;
				this.host.handlePacket(body, header);
			} catch (Exception e) {
				// Any exception thrown by handlePacket is reported with the same status as a read
				// error and returns false.
				e.printStackTrace();
				UiDispatcher.showStatus(64);
				return false;
			}
		} else {
			// On a short body the host is notified and the connection is closed, but the method
			// still returns true.
			UiDispatcher.showStatus(87);
			this.host.onReadFailed();
			closeConnection();
		}
		return true;
	}

	@Override
	public String[] getServers() {
		// Returns the name list, which selectServers replaces.
		return AppConfig.authNames;
	}

	@Override
	public void onServerSwitched() {
	}

	@Override
	public void onAllFailed() {
		cancelTimer();
		UiDispatcher.showMessage("", 1365);
		UiDispatcher.showStatus(87);
		// The extra status is shown only while a connection object still exists.
		if (this.connection != null) {
			UiDispatcher.showStatus(64);
		}
	}

	@Override
	public void onConnecting() {
		UiDispatcher.showStatus(86);
	}

	@Override
	public void onReconnected() {
		// Uses the inherited token field. sendToken starts a fresh worker thread for it.
		sendToken(this.token);
	}

	/**
	 * Copies authPorts into serverPorts, which selectServers pairs index by index with authHosts, so
	 * authPorts must be at least as long. A null authHosts shows a toast and returns false.
	 */
	private boolean checkConfig() {
		boolean ok = true;
		if ((AppConfig.authHosts != null) && (AppConfig.authHosts.length >= 0)) {
			serverPorts = AppConfig.authPorts;
			return ok;
		}
		UiDispatcher.showAlert("请配置认证服务器");
		ok = false;
		return ok;
	}

	private void restartTimeout() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			this.timeoutTask = null;
		}
		// Cancelling first matters because each java.util.Timer keeps its own background thread.
		// The new one-shot task fires 120000 ms (120 s) after scheduling.
		this.timer = new Timer();
		this.timeoutTask = new AuthTimeoutTask(this);
		this.timer.schedule(this.timeoutTask, 120000L);
	}

	/**
	 * @Description: 域名优选
	 */
	private synchronized void selectServers() {
		// These three lists grow in step and become the new auth host, port and name arrays at the
		// end.
		List<String> hosts = new ArrayList<String>();
		List<String> ports = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		// With more than one host, all hosts are probed at once. A single host is taken as is.
		// With zero hosts, only the DNS entry below is appended.
		if (AppConfig.authHosts.length > 1) {
			LatencyProbe[] probes = new LatencyProbe[AppConfig.authHosts.length];
			for (int i = 0; i < probes.length; i++) {
				probes[i] = new LatencyProbe(AppConfig.authHosts[i], this.serverPorts[i]);
			}
			for (int i = 0; i < probes.length; i++) {
				probes[i].start();
			}
			int waiting = 1;
			int fastestIndex = 0;
			long latency = 20000L;
			// poll the probes until one has answered or all of them have finished
			while (waiting != 0) {
				waiting = 0;
				int i = 0;
				// waiting ends as 0 once the scan meets a finished, reachable probe, so the outer
				// loop stops after this pass. Otherwise it stays 1 and the loop spins until all
				// probes terminate. The latency set here is overwritten by the scan below whenever
				// any probe has an in-range value.
				while (i < probes.length) {
					if ((probes[i].getState() == Thread.State.TERMINATED)
							&& probes[i].reachable) {
						waiting = 0;
						latency = probes[i].latencyMs;
						break;
					}
					i++;
					waiting = 1;
				}
				boolean allTerminated = true;
				for (int p = 0; p < probes.length; p++) {
					if (probes[p].getState() != Thread.State.TERMINATED) {
						allTerminated = false;
						break;
					}
				}
				// Each pass rescans all probes, including those still running, and reads their
				// current latencyMs.
				fastestIndex = 0;
				long fastest = 1000000L;
				for (int p = 0; p < probes.length; p++) {
					// Only latencies above 0 and below 15000 ms count. fastestIndex keeps the fastest
					// index and defaults to 0. latency keeps the last in-range latency scanned, so with
					// 300, 0 and 120 ms, fastestIndex is 2 and latency is 120.
					if ((0L < probes[p].latencyMs) && (probes[p].latencyMs < 15000L)) {
						latency = probes[p].latencyMs;
						if (probes[p].latencyMs < fastest) {
							fastest = probes[p].latencyMs;
							fastestIndex = p;
						}
					}
				}
				if (allTerminated)
					break;
			}
			// A latency of 15000 ms or more, including the 20000 start value, switches to the DNS
			// lists.
			if ((fastestIndex != -1) && (latency < 15000L)) {
				UiDispatcher.showMessage("认证登录中...", 1365);
				if (fastestIndex < AppConfig.authHosts.length) {
					hosts.add(AppConfig.authHosts[fastestIndex]);
					ports.add(AppConfig.authPorts[fastestIndex]);
					names.add(AppConfig.authNames[fastestIndex]);
				}
			} else {
				UiDispatcher.showMessage("登录智能DNS...", 1365);
				// Here hosts stays empty, so after the append below the auth lists hold only the
				// first DNS entry.
				AppConfig.authHosts = AppConfig.dnsHosts;
				AppConfig.authPorts = AppConfig.dnsPorts;
				AppConfig.authNames = AppConfig.dnsNames;
			}
		} else if (AppConfig.authHosts.length == 1) {
			hosts.add(AppConfig.authHosts[0]);
			ports.add(AppConfig.authPorts[0]);
			names.add(AppConfig.authNames[0]);
		}
		// The first DNS entry is appended as a backup. For example, fastest auth host 2 plus DNS
		// entry 0 gives a two-entry list with host 2 first.
		if ((AppConfig.dnsHosts != null) && (AppConfig.dnsHosts.length != 0)) {
			hosts.add(AppConfig.dnsHosts[0]);
			ports.add(AppConfig.dnsPorts[0]);
			names.add(AppConfig.dnsNames[0]);
		}
		AppConfig.authHosts = hosts.toArray(new String[hosts
				.size()]);
		AppConfig.authPorts = ports.toArray(new String[hosts
				.size()]);
		AppConfig.authNames = names.toArray(new String[hosts
				.size()]);
		// The first entry becomes the current host and port.
		if ((AppConfig.authHosts != null) && (AppConfig.authHosts.length != 0)) {
			AppConfig.currentHost = AppConfig.authHost = AppConfig.authHosts[0];
		}
		if ((AppConfig.authPorts != null) && (AppConfig.authPorts.length != 0)) {
			AppConfig.currentPort = AppConfig.authPort = AppConfig.authPorts[0];
		}
	}

	/**
	 * Used by receive and onAllFailed as well as callers outside this class.
	 */
	public final void cancelTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			this.timeoutTask = null;
		}
	}

	public final void connect(String userName, String password) {
		if (checkConfig()) {
			this.userName = userName;
			this.password = password;
			UiDispatcher.showMessage("优选服务器...", 1365);
			selectServers();
			// Cleared before the new packet is built, so a failure while building leaves nothing
			// pending.
			this.pendingRequest = null;
			String na = this.userName;
			String pw = this.password;
			// Marks the session as logged out before the login request is sent.
			AppConfig.loggedIn = false;
			ParamWriter params = new ParamWriter(0);
			params.put("Na", na);
			params.put("Pa", pw);
			params.put("Pr", AppConfig.productId);
			params.put("CarType", "0");
			params.put("SR", "0");
			params.put("CR", "1");
			params.put("BM", "1");
			params.put("UR", "31");
			params.put("UD", "1");
			params.put("SER", "QT,TD,NS");
			params.put("OD", "2");
			params.put("Ver", AppConfig.appVersion);
			AuthRequest packet = new AuthRequest();
			packet.header = new AuthHeader();
			packet.payload = params.toBytes();
			// The header length always equals the payload byte count, which matches what receive
			// expects of incoming headers.
			packet.header.length = packet.payload.length;
			packet.header.type = 1;
			packet.header.flag = 1;
			this.pendingRequest = packet;
			this.worker = null;
			// Each call starts a new thread. The previous worker reference is dropped without
			// being joined.
			this.worker = new Thread(this);
			this.worker.start();
		}
	}

	public final boolean requestSmsVerify(String phone,
			String smsCode) {
		boolean flag = true;
		if (!checkConfig()) {
			flag = false;
		} else {
			ParamWriter params = new ParamWriter(6);
			params.put("Phone", phone);
			params.put("sms", smsCode);
			AuthRequest packet = new AuthRequest();
			packet.header = new AuthHeader();
			packet.payload = params.toBytes();
			packet.header.length = packet.payload.length;
			packet.header.type = 7;
			packet.header.flag = 1;
			this.pendingRequest = null;
			this.pendingRequest = packet;
			// Unlike connect, this picks servers after the packet is built. Both calls finish
			// before the worker starts.
			selectServers();
			this.worker = null;
			this.worker = new Thread(this);
			this.worker.start();
		}
		return flag;
	}

	/**
	 * Skips checkConfig and server selection and reuses the auth lists from the last
	 * selectServers. Credentials come from the host, not from the fields set by connect.
	 */
	public final boolean sendToken(String token) {
		boolean flag = true;
		ParamWriter params = new ParamWriter(4);
		params.put("Na", this.host.userName);
		params.put("Pa", this.host.password);
		params.put("Tk", token);
		AuthRequest packet = new AuthRequest();
		packet.header = new AuthHeader();
		packet.payload = params.toBytes();
		packet.header.length = packet.payload.length;
		packet.header.type = 2;
		packet.header.flag = 1;
		UiDispatcher.showMessage("开始连接网络...", 1365);
		this.pendingRequest = null;
		this.pendingRequest = packet;
		this.worker = null;
		this.worker = new Thread(this);
		this.worker.start();
		return flag;
	}

	public final boolean sendPasswordReset(String oldPassword,
			String newPassword) {
		boolean flag = true;
		ParamWriter params = new ParamWriter(5);
		params.put("Na", this.host.userName);
		params.put("Pa", oldPassword);
		params.put("NPa", newPassword);
		AuthRequest packet = new AuthRequest();
		packet.header = new AuthHeader();
		packet.payload = params.toBytes();
		packet.header.length = packet.payload.length;
		// Type 4 marks a password change. It carries the host's user name with the old and new
		// passwords.
		packet.header.type = 4;
		packet.header.flag = 1;
		UiDispatcher.showMessage("开始连接网络...", 1365);
		this.pendingRequest = null;
		this.pendingRequest = packet;
		this.worker = null;
		this.worker = new Thread(this);
		this.worker.start();
		return flag;
	}

	@Override
	public void run() {
		// The timeout is started before connecting, so the clock also covers the connect attempt.
		restartTimeout();
		AppConfig.connectCount = 0;
		// Connects over whatever auth arrays selectServers last left, starting at the inherited
		// serverIndex.
		connect(AppConfig.authHosts, AppConfig.authPorts, this.serverIndex, false, true, false, 0);
		sendRequest(this.pendingRequest);
	}
}
