package com.app.network;

import com.game.packet.HeaderRecord2;
import com.app.network.packet.ParamWriter;
import com.game.packet.WrappedPacket;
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

public final class NetworkClient extends SocketClient implements Runnable {
	private QuoteHost listener = null;
	private Request pendingRequest = null;
	private String[] serverIps;
	private String userName;
	private String password;
	private Thread worker;
	private Timer timer;
	private RefreshTask2 timeoutTask;

	public NetworkClient(QuoteHost params) {
		this.listener = params;
	}

	@Override
	public void onStatus(String paramString, int paramInt) {
		UiDispatcher.showMessage(paramString, paramInt);
	}

	@Override
	public void onServersChanged(String[] paramArrayOfString1,
			String[] paramArrayOfString2) {
	}

	@Override
	public boolean receive(DataInputStream paramDataInputStream) {
		cancelTimer();
		restartTimeout();
		HeaderRecord2 localPH2 = new HeaderRecord2();
		int i;
		byte[] arrayOfByte;
		int j;
		try {
			localPH2.read(paramDataInputStream);
			i = localPH2.length;
			this.retries = (1 + this.retries);
			// Reads the payload in chunks of at most 8192 bytes; a length of 20000 reads as 8192,
			// 8192, 3616. A negative length gives a zero-size chunk and skips the loop.
			int chunkSize = Math.max(0, Math.min(i, 8192));
			ByteArrayOutputStream localBuffer = new ByteArrayOutputStream(chunkSize);
			byte[] arrayOfChunk = new byte[chunkSize];
			j = 0;
			while (j < i) {
				int k = paramDataInputStream.read(arrayOfChunk, 0,
						Math.min(arrayOfChunk.length, i - j));
				// End of stream before the full length leaves j short of i, which takes the
				// failure branch below.
				if (k == -1)
					break;
				if (k > 0) {
					localBuffer.write(arrayOfChunk, 0, k);
					j += k;
				}
			}
			arrayOfByte = localBuffer.toByteArray();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			UiDispatcher.showStatus(64);
			return false;
		}
		// A length of 0 matches here and dispatches an empty payload. A short read reports the
		// failure, disconnects and still returns true; only read or handler exceptions return
		// false.
		if (j == i) {
			try {
				this.threshold = i;
				this.listener.handlePacket(arrayOfByte, localPH2);
			} catch (Exception localException) {
				localException.printStackTrace();
				UiDispatcher.showStatus(64);
				return false;
			}
		} else {
			UiDispatcher.showStatus(87);
			this.listener.onReadFailed();
			closeConnection();
		}
		return true;
	}

	@Override
	public String[] getServers() {
		// selectServers rewrites these names, so the list changes after each selection.
		return AppConfig.authNames;
	}

	@Override
	public void onServerSwitched() {
	}

	@Override
	public void onAllFailed() {
		// Stops the timeout so it cannot fire after the failure has been reported.
		cancelTimer();
		UiDispatcher.showMessage("", 1365);
		UiDispatcher.showStatus(87);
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
		// Re-authenticates with the stored token through a new worker thread.
		sendToken(this.token);
	}

	/**
	 * Copies authIps into serverIps, which selectServers pairs index by index with authHosts, so
	 * authIps must be at least as long. A null authHosts shows a toast and returns false.
	 */
	private boolean checkConfig() {
		boolean bool = true;
		if ((AppConfig.authHosts != null) && (AppConfig.authHosts.length >= 0)) {
			serverIps = AppConfig.authIps;
			return bool;
		}
		UiDispatcher.showAlert("请配置认证服务器");
		bool = false;
		return bool;
	}

	/**
	 * Every call cancels the previous timer, so only one 120 s timeout is armed at a time.
	 */
	private void restartTimeout() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			this.timeoutTask = null;
		}
		this.timer = new Timer();
		this.timeoutTask = new RefreshTask2(this);
		this.timer.schedule(this.timeoutTask, 120000L);
	}

	/**
	 * @Description: 域名优选
	 */
	private synchronized void selectServers() {
		// Leaves the auth lists with at most two entries: the fastest reachable auth host, then
		// the first DNS host as fallback. Requires a non-null authHosts, which checkConfig
		// ensures.
		List<String> localList1 = new ArrayList<String>();
		List<String> localList2 = new ArrayList<String>();
		List<String> localList3 = new ArrayList<String>();
		if (AppConfig.authHosts.length > 1) {
			LatencyProbe[] probes = new LatencyProbe[AppConfig.authHosts.length];
			for (int i = 0; i < probes.length; i++) {
				probes[i] = new LatencyProbe(AppConfig.authHosts[i], this.serverIps[i]);
			}
			for (int i = 0; i < probes.length; i++) {
				probes[i].start();
			}
			int j = 1;
			int k = 0;
			long l1 = 20000L;
			// poll the probes until one has answered or all of them have finished
			while (j != 0) {
				j = 0;
				int i = 0;
				while (i < probes.length) {
					if ((probes[i].getState() == Thread.State.TERMINATED)
							&& probes[i].reachable) {
						j = 0;
						l1 = probes[i].latencyMs;
						break;
					}
					i++;
					j = 1;
				}
				boolean allTerminated = true;
				for (int i1 = 0; i1 < probes.length; i1++) {
					if (probes[i1].getState() != Thread.State.TERMINATED) {
						allTerminated = false;
						break;
					}
				}
				k = 0;
				long fastest = 1000000L;
				for (int i1 = 0; i1 < probes.length; i1++) {
					// Only latencies above 0 and below 15000 ms count. k keeps the fastest index
					// and defaults to 0. l1 keeps the last in-range latency scanned, so with 300,
					// 0 and 120 ms, k is 2 and l1 is 120.
					if ((0L < probes[i1].latencyMs) && (probes[i1].latencyMs < 15000L)) {
						l1 = probes[i1].latencyMs;
						if (probes[i1].latencyMs < fastest) {
							fastest = probes[i1].latencyMs;
							k = i1;
						}
					}
				}
				// The loop also ends once every probe has terminated, even if none was reachable.
				if (allTerminated)
					break;
			}
			// An l1 of 15000 ms or more, including the 20000 start value, switches to the DNS
			// lists.
			if ((k != -1) && (l1 < 15000L)) {
				UiDispatcher.showMessage("认证登录中...", 1365);
				if (k < AppConfig.authHosts.length) {
					localList1.add(AppConfig.authHosts[k]);
					localList2.add(AppConfig.authIps[k]);
					localList3.add(AppConfig.authNames[k]);
				}
			} else {
				UiDispatcher.showMessage("登录智能DNS...", 1365);
				AppConfig.authHosts = AppConfig.dnsHosts;
				AppConfig.authIps = AppConfig.dnsIps;
				AppConfig.authNames = AppConfig.dnsNames;
			}
		} else if (AppConfig.authHosts.length == 1) {
			localList1.add(AppConfig.authHosts[0]);
			localList2.add(AppConfig.authIps[0]);
			localList3.add(AppConfig.authNames[0]);
		}
		// The three lists are appended together so they stay index-aligned.
		if ((AppConfig.dnsHosts != null) && (AppConfig.dnsHosts.length != 0)) {
			localList1.add(AppConfig.dnsHosts[0]);
			localList2.add(AppConfig.dnsIps[0]);
			localList3.add(AppConfig.dnsNames[0]);
		}
		// These arrays replace whatever the branches above assigned, so the DNS branch ends with
		// only the first DNS entry.
		AppConfig.authHosts = ((String[]) localList1.toArray(new String[localList1
				.size()]));
		AppConfig.authIps = ((String[]) localList2.toArray(new String[localList1
				.size()]));
		AppConfig.authNames = ((String[]) localList3.toArray(new String[localList1
				.size()]));
		// The first entry becomes the current host and IP.
		if ((AppConfig.authHosts != null) && (AppConfig.authHosts.length != 0)) {
			AppConfig.currentHost = AppConfig.authHost = AppConfig.authHosts[0];
		}
		if ((AppConfig.authIps != null) && (AppConfig.authIps.length != 0)) {
			AppConfig.currentIp = AppConfig.authIp = AppConfig.authIps[0];
		}
	}

	public final void cancelTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			this.timeoutTask = null;
		}
	}

	/**
	 * Does nothing when checkConfig fails. Probing runs on the calling thread and blocks until a
	 * probe answers or all probes finish.
	 */
	public final void connect(String paramString1, String paramString2) {
		if (checkConfig()) {
			this.userName = paramString1;
			this.password = paramString2;
			UiDispatcher.showMessage("优选服务器...", 1365);
			selectServers();
			this.pendingRequest = null;
			String na = this.userName;
			String pw = this.password;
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
			WrappedPacket packet = new WrappedPacket();
			packet.header = new HeaderRecord2();
			packet.payload = params.toBytes();
			packet.header.length = packet.payload.length;
			packet.header.type = 1;
			packet.header.flag = 1;
			// The worker sends whatever pendingRequest holds when run() reaches sendRequest. It is
			// set before start() for that reason, and a later call replaces it.
			this.pendingRequest = packet;
			this.worker = null;
			this.worker = new Thread(this);
			this.worker.start();
		}
	}

	public final boolean requestSmsVerify(String paramString1,
			String paramString2) {
		boolean flag = true;
		if (!checkConfig()) {
			flag = false;
		} else {
			// Returns false only when checkConfig fails. True means the worker started, not that
			// the request succeeded.
			ParamWriter paramO = new ParamWriter(6);
			paramO.put("Phone", paramString1);
			paramO.put("sms", paramString2);
			WrappedPacket localPacket = new WrappedPacket();
			localPacket.header = new HeaderRecord2();
			localPacket.payload = paramO.toBytes();
			localPacket.header.length = localPacket.payload.length;
			localPacket.header.type = 7;
			localPacket.header.flag = 1;
			this.pendingRequest = null;
			this.pendingRequest = localPacket;
			selectServers();
			this.worker = null;
			this.worker = new Thread(this);
			this.worker.start();
		}
		return flag;
	}

	/**
	 * Skips checkConfig and server selection and reuses the auth lists from the last
	 * selectServers. Credentials come from the listener, not from the fields set by connect.
	 */
	public final boolean sendToken(String paramString) {
		boolean flag = true;
		ParamWriter paramO = new ParamWriter(4);
		paramO.put("Na", this.listener.userName);
		paramO.put("Pa", this.listener.password);
		paramO.put("Tk", paramString);
		WrappedPacket localPacket = new WrappedPacket();
		localPacket.header = new HeaderRecord2();
		localPacket.payload = paramO.toBytes();
		localPacket.header.length = localPacket.payload.length;
		localPacket.header.type = 2;
		localPacket.header.flag = 1;
		UiDispatcher.showMessage("开始连接网络...", 1365);
		this.pendingRequest = null;
		this.pendingRequest = localPacket;
		this.worker = null;
		this.worker = new Thread(this);
		this.worker.start();
		return flag;
	}

	public final boolean sendPasswordReset(String paramString1,
			String paramString2) {
		boolean flag = true;
		ParamWriter localO = new ParamWriter(5);
		localO.put("Na", this.listener.userName);
		localO.put("Pa", paramString1);
		localO.put("NPa", paramString2);
		WrappedPacket localPacket = new WrappedPacket();
		localPacket.header = new HeaderRecord2();
		localPacket.payload = localO.toBytes();
		localPacket.header.length = localPacket.payload.length;
		localPacket.header.type = 4;
		localPacket.header.flag = 1;
		UiDispatcher.showMessage("开始连接网络...", 1365);
		this.pendingRequest = null;
		this.pendingRequest = localPacket;
		this.worker = null;
		this.worker = new Thread(this);
		this.worker.start();
		return flag;
	}

	@Override
	public void run() {
		// Arms the 120 s timeout before connecting, so a connection that never answers still times
		// out.
		restartTimeout();
		AppConfig.connectCount = 0;
		connect(AppConfig.authHosts, AppConfig.authIps, this.sendCount, false, true, false, 0);
		sendRequest(this.pendingRequest);
	}
}
