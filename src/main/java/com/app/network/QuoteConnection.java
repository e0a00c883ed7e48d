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

/**
 * Socket client for the quote server. Each start or connect runs the connection on a new thread.
 */
public final class QuoteConnection extends SocketClient implements Runnable {
	private Thread thread;
	QuoteHost handler2 = null;
	private Request request;
	private String codes[];
	private String labels[];
	private String ids[];
	private Timer timer;
	private IdleCheckTask heartbeatTask;
	long lastActiveTime = 0;
	private boolean reconnecting = false;
	private boolean waiting = false;
	public boolean running = false;
	
	public QuoteConnection(QuoteHost aMain) {
		handler2 = aMain;
	}

	/* 启动连接 */
	public final void start() {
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
	 * A null server list does nothing. Otherwise codes, labels and ids are copied, the ids are
	 * published to AppConfig.serverIds and the send count is reset.
	 */
	public final void connect(ServerInfo aServerList[], Request aRequest) {
		if (aServerList != null) {
		    int len = aServerList.length;
			codes = new String[len];
			labels = new String[len];
			ids = new String[len];
			for (int i = 0; i < len; i++) {
				codes[i] = aServerList[i].code;
				labels[i] = aServerList[i].label;
				ids[i] = aServerList[i].id;
			}
			
			this.request = aRequest;
			this.sendCount = 0;
			com.search.AppConfig.serverIds = this.ids;
			this.reconnecting = false;
			this.running = false;
			this.thread = null;
			this.thread = new Thread(this);
			this.thread.start();
		}
		
	}
	
	@Override
	public final String[] getServers() {
		return com.search.AppConfig.serverIds;
	}
	
	@Override
	public final void onServersChanged(String aServers[], String aLabels[]) {
		codes = aServers;
		labels = aLabels;
	}
	
	@Override
	public final void onServerSwitched() {
		// Precedence reads this as instance == null || (running && isOnline()), and only then does
		// it return at once. Otherwise the calling thread blocks until resume calls notifyAll,
		// then sleeps 3 s.
		if (SuspendService.instance == null
				|| SuspendService.instance.running
				&& handler2.isOnline())
			return;
		
		stopHeartbeat();
		synchronized (this) {
			try {
				waiting = true;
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
		handler2.onConnected();
	}
	
	@Override
	public final void onAllFailed() {
		stopHeartbeat();
		UiDispatcher.showStatus(1365);
		UiDispatcher.showStatus(87);
		handler2.onConnectFailed();
		this.scheduleClose();
		UiDispatcher.showStatus(81);
		handler2.quoteConnected = false;
		this.running = false;
	}
	
	/**
	 * receive 接受服务器发过来的数据
	 * 
	 * @param aData
	 */
	@Override
	public final boolean receive(DataInputStream aData) {
			// Every received packet restarts the idle check and marks the connection active.
			stopHeartbeat(); // 停止心跳包
			startHeartbeat();// 开始心跳包
			long millis = System.currentTimeMillis();
			lastActiveTime = millis;

			int dataLen = 0;
			PacketHeader header = new PacketHeader();

			try
			{
				header.read(aData);
				// A header of type 0 ends receiving.
				if(header.body.type == 0)
					return false;
				// length counts the 15-byte header, so 115 leaves 100 body bytes. A negative
				// result ends receiving.
				dataLen = header.length - 15;
				if (dataLen < 0)
					return false;
				packetCount++;

				// The body is read in chunks of at most 8192 bytes.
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
				// A body cut short by end of stream is dropped without calling onPacket.
				if (readedLen == dataLen)
				{
					byte[] aDataBytes = dataBuf.toByteArray();
					threshold = dataLen;
					handler2.onPacket(aDataBytes, header);
					// If closed was set while handling the packet, receiving ends.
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
			heartbeatTask = null;// 停止心跳定时Task
		}
	}
	
	/**
	 * 开始心跳包
	 */
	public final void startHeartbeat() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			heartbeatTask = null;
		}

		timer = new Timer();
		heartbeatTask = new IdleCheckTask(this);
		// Idle check every 5 s, first after 5 s. lastActiveTime is reset so idle time counts from
		// now.
		timer.schedule(heartbeatTask,5*1000L,5*1000L);
		lastActiveTime = System.currentTimeMillis();
	}
	
	public final void resume() {
		// A thread parked in onServerSwitched is woken and the idle check restarted. Otherwise,
		// unless the app is exiting, a reconnect is tried after 1 s.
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
		this.startHeartbeat(); // 开始心搏包
	
		com.search.AppConfig.loginStep = 1;
		UiDispatcher.showMessage("正在登录行情...", 1365);
		this.connect(this.codes, this.labels, this.sendCount, false, false, this.reconnecting, 2);
		// onConnected is called once connect returns, whatever the outcome.
		this.handler2.onConnected();
		Log.e("行情服务器run", "行情服务器run");
	}
}
