/*
 * Drives a quote-server socket on its own thread, using fields and methods inherited from
 * SocketClient. connect(ServerInfo[], Request) copies the server list and starts run(). run()
 * starts the 5-second IdleCheckTask timer, connects through the superclass and reports to
 * QuoteHost. receive() reads one framed packet per call, restarting that timer each time, and
 * passes the body to host.onPacket. onServerSwitched can park the calling thread until resume()
 * wakes it.
 */
package com.app.network;

import android.util.Log;

import com.game.packet.PacketHeader;
import com.app.network.packet.ServerInfo;
import com.quadavex.Request;
import com.quadavex.SocketClient;
import com.lorsaren.Service.SuspendService;
import com.lorsaren.UiDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

public final class QuoteConnection extends SocketClient implements Runnable {
	private Thread thread;
	QuoteHost host = null;
	private Request request;
	private String hosts[];
	private String ports[];
	private String names[];
	private Timer timer;
	private IdleCheckTask idleCheckTask;
	long lastActiveTime = 0;
	private boolean reconnecting = false;
	private boolean waiting = false;
	public boolean running = false;
	
	public QuoteConnection(QuoteHost aMain) {
		host = aMain;
	}

	/* 启动连接 */
	public final void start() {
		// Reuses whatever hosts and ports an earlier connect() or onServersChanged() left, and
		// every call launches a new thread running run().
		reconnecting = false;
		running = true;
		closed = true;
		scheduleClose();
		UiDispatcher.showStatus(86);
		com.search.AppConfig.connectCount++;
		state++;
		thread = null;
		thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public final void onStatus(String aMessage, int aStatus) {
		UiDispatcher.showMessage(aMessage, aStatus);
	}
	
	/**
	 * A null server list does nothing. Otherwise hosts, ports and names are copied, the names are
	 * published to AppConfig.quoteServerNames and the send count is reset.
	 */
	public final void connect(ServerInfo aServerList[], Request aRequest) {
		if (aServerList != null) {
		    int len = aServerList.length;
			hosts = new String[len];
			ports = new String[len];
			names = new String[len];
			for (int i = 0; i < len; i++) {
				hosts[i] = aServerList[i].host;
				ports[i] = aServerList[i].port;
				names[i] = aServerList[i].name;
			}
			
			this.request = aRequest;
			// run() passes this serverIndex of 0 to the superclass connect.
			this.serverIndex = 0;
			// getServers() returns this static array, so it shows the names from the latest
			// connect() on any instance; onServersChanged() does not update it.
			com.search.AppConfig.quoteServerNames = this.names;
			this.reconnecting = false;
			this.running = false;
			this.thread = null;
			this.thread = new Thread(this);
			this.thread.start();
		}
		
	}
	
	@Override
	public final String[] getServers() {
		return com.search.AppConfig.quoteServerNames;
	}
	
	@Override
	public final void onServersChanged(String aServers[], String aLabels[]) {
		hosts = aServers;
		ports = aLabels;
	}
	
	@Override
	public final void onServerSwitched() {
		// Because && binds tighter than ||, this returns when SuspendService.instance is null, or
		// when it is running and the host is online. An instance that is not running falls through
		// and parks this thread.
		if (SuspendService.instance == null
				|| SuspendService.instance.running
				&& host.isOnline())
			return;
		
		stopHeartbeat();
		synchronized (this) {
			try {
				waiting = true;
				// wait() blocks until resume() calls notifyAll. The 3-second sleep then runs while
				// still holding the lock, so a concurrent resume() blocks until it ends.
				wait();
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void onConnecting() {
		UiDispatcher.showStatus(86);
	}
	
	@Override
	public final void onReconnected() {
		host.onConnected();
	}
	
	@Override
	public final void onAllFailed() {
		stopHeartbeat();
		UiDispatcher.showStatus(1365);
		UiDispatcher.showStatus(87);
		host.onConnectFailed();
		this.scheduleClose();
		UiDispatcher.showStatus(81);
		host.quoteConnected = false;
		this.running = false;
	}
	
	/**
	 * receive 接受服务器发过来的数据
	 * 
	 * @param aData
	 */
	@Override
	public final boolean receive(DataInputStream aData) {
			// The idle timer and lastActiveTime are reset at the start of every call, before any
			// byte is read.
			stopHeartbeat(); // 停止心跳包
			startHeartbeat();// 开始心跳包
			long millis = System.currentTimeMillis();
			lastActiveTime = millis;

			int dataLen = 0;
			PacketHeader header = new PacketHeader();

			try
			{
				header.read(aData);
				if(header.body.type == 0)
					return false;
				// length counts the 15-byte header, so 115 leaves 100 body bytes. A negative
				// result ends receiving.
				dataLen = header.length - 15;
				if (dataLen < 0)
					return false;
				packetCount++;

				// Bodies are read in chunks of at most 8192 bytes. A 20000-byte body needs at
				// least three reads, capped at 8192, 8192 and 3616, and a read of -1 ends the loop
				// early.
				int chunkLen = Math.min(dataLen, 8192);
				ByteArrayOutputStream dataBuf = new ByteArrayOutputStream(chunkLen);
				byte[] chunk = new byte[chunkLen];
				int readedLen = 0;
				while (readedLen < dataLen)
				{
					int eachReadLen = aData.read(chunk, 0, Math.min(chunkLen, dataLen - readedLen));
					if(eachReadLen == -1)
						break;
					if(eachReadLen > 0)
					{
						dataBuf.write(chunk, 0, eachReadLen);
						readedLen += eachReadLen;
					}
				}
				if (readedLen == dataLen)
				{
					byte[] aDataBytes = dataBuf.toByteArray();
					lastReceivedLength = dataLen;
					host.onPacket(aDataBytes, header);
					// closed is checked after dispatch, so a close that happens during onPacket
					// makes this call return false.
					if (closed)
						return false;
				}
				return true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return false;
	}

	/**
	 * 停止心跳包
	 */
	public final void stopHeartbeat() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			idleCheckTask = null;// 停止心跳定时Task
		}
	}
	
	/**
	 * 开始心跳包
	 */
	public final void startHeartbeat() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			idleCheckTask = null;
		}

		timer = new Timer();
		idleCheckTask = new IdleCheckTask(this);
		timer.schedule(idleCheckTask,5*1000L,5*1000L);
		lastActiveTime = System.currentTimeMillis();
	}
	
	public final void resume() {
		// If a thread is parked in onServerSwitched, it is woken and the heartbeat restarted.
		// Otherwise, unless the app is exiting, a ReconnectTask waits one second and reconnects
		// only if the host state's upper byte equals SESSION_UP.
		if (waiting) {
			synchronized (this) {
				waiting = false;
				notifyAll();
				this.startHeartbeat(); // 开始心搏包
			}
		} else if (!com.search.AppConfig.exiting) {
			(new ReconnectTask(this)).execute(new Void[0]);
		}
	}
	
	@Override
	public final void run() {
		// The heartbeat starts before the blocking connect, and host.onConnected() runs after
		// connect returns without checking its outcome.
		this.startHeartbeat(); // 开始心搏包
	
		com.search.AppConfig.loginStep = 1;
		UiDispatcher.showMessage("正在登录行情...", 1365);
		this.connect(this.hosts, this.ports, this.serverIndex, false, false, this.reconnecting, 2);
		this.host.onConnected();
		Log.e("行情服务器run", "行情服务器run");
	}
}
