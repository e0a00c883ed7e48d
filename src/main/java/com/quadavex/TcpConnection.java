/*
 * Connection worker. The constructor picks the starting server and starts a thread that runs run,
 * which opens a socket, signals the waiting SocketClient.connect, and then repeatedly hands the
 * input stream to the listener's receive. Failures go to advanceServer, which counts retries per
 * server, moves the index forward once maxRetries is exceeded, and calls onAllFailed when the list
 * runs out. When the loop ends with reconnecting set, run starts a fresh thread on the same
 * object. send can scramble the payload and frame it with a text header before writing.
 */
package com.quadavex;

import android.util.Log;

import com.search.AppConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Random;

/**   
 * @Description: 自定义Socket连接线程，支持多服务器轮换与重连
 */
public final class TcpConnection extends ConnectionThread{
	private String host;
	private String port;
	/**
	 * 通信链接
	 */
	private Socket socket;
	private DataInputStream input = null;
	private DataOutputStream output = null;


	/**
	 * The object itself is used only as the Runnable for worker, and worker is the thread that is
	 * started.
	 */
	public TcpConnection(String[] hosts,
						 String[] ports,
						 int serverIndex,
						 boolean encrypted,
						 SocketClient listener,boolean closeAfterReceive,boolean reconnect,int maxRetries){


		super(hosts,ports,serverIndex,encrypted,listener,reconnect,maxRetries);

		this.closeAfterReceive = closeAfterReceive;
		connected = false;      //初始化连接标志
		failCount = 0;
		needsOpen = true;
		running = true;         //初始化线程加载标志
		// When the index is out of range, host and port stay null, so the first open throws and
		// run goes to advanceServer.
		if ((this.hosts != null) && (this.ports != null)
				&& (this.hosts.length > serverIndex)){
			this.setServer(this.hosts[serverIndex], this.ports[serverIndex]);
		}
		if(worker != null){
			worker = null;
		}
		worker = new Thread(this);
		worker.start();
	}

	/**为true时每次接收完成后关闭连接并结束线程*/
	private boolean closeAfterReceive = false;

	/**
	 * 所有服务器均连接失败后置为true，线程不再重连
	 */
	private boolean allFailed = false;
	/**
	 * 设置当前要连接的服务器地址
	 */
	private void setServer(String host, String port){
		if(listener.getServers() != null){
			String[] hosts = listener.getServers();
			int hostsCount = hosts.length;

			if(this.serverIndex > hostsCount -1){//索引超出时取最后一台服务器
				--hostsCount;
				serverIndex = hostsCount;
				if(serverIndex < 0){
					serverIndex = 0;
				}
			}
			Log.e("--------------------------", hosts[this.serverIndex]);
			this.listener.onStatus(hosts[this.serverIndex], 0x31);
		}
		this.host = host;
		this.port = port;
	}

	private static void swapBits(byte array[], byte index1, byte index2){
		byte temp1 = array[index1];
		byte temp2 = array[index2];
		array[index1] = temp2;
		array[index2] = temp1;
	}

	
	/**
	 * 读取并交给监听者处理服务器响应
	 */
    private boolean readResponse(DataInputStream reader){
		if (reader != null){
			try{

				boolean gotIt = listener.receive(reader);
				listener.state = 0;
				connected = gotIt; //成功后socket套接字连接上服务器
				if (closeAfterReceive || (gotIt == false)){
					disconnect();
					destroy();
					reconnecting = false;
					System.out.println("receive()==bConAgain==false");
				}
				if ( connected && hasConnected &&(failCount != 0)){
                    failCount = 0;
				}
				return gotIt;
			}
			catch (Exception exception){
				exception.printStackTrace();
				listener.onStatus("接收数据出错", 0x555);
				LogManager.writeLog(LogManager.LOG_ERROR, "trycatch错误处理,异常处理逻辑", exception);

			}
		}
		return false;
	}

	/**
	 * 按固定规则交换每个字节内的位
	 */
	public static boolean scrambleBits(byte data_bytes[], int length){
		if (null == data_bytes){
			return false;
		}
		byte bit_bytes[] = new byte[8];
		for (int i = 0; i < length; i++){
			for (int j = 0; j < 8; j++){
				bit_bytes[j] = (byte) ((data_bytes[i] >> j) & 1);
			}
			swapBits(bit_bytes, (byte)0, (byte)3);
			swapBits(bit_bytes, (byte)1, (byte)5);
			swapBits(bit_bytes, (byte)2, (byte)7);
			swapBits(bit_bytes, (byte)4, (byte)6);
			data_bytes[i] = 0;
			for (int k = 0; k < 8; k++){
				data_bytes[i] |= (bit_bytes[k] << k);
			}
		}
		return true;
	}
	/**
	 * 用密匙(每字节加1)与数据循环异或
	 */
	public static boolean xorWithKey(byte data_bytes[], int length, byte key_bytes[]){
		if ((null == data_bytes) || (null == key_bytes)){
			return false;
		}
		int key_length = key_bytes.length;
		if (length > 0){
			for (int i = 0; i < length; i++){
				data_bytes[i] ^= key_bytes[i%key_length]+1;
			}
		}
		return true;
	}

	/**
	 * Closes any previous socket, connects with a 15-second timeout, builds the streams and clears
	 * needsOpen, then rotates the list so the server that answered is index 0. Every failure is
	 * rethrown as one generic exception, so run handles them alike.
	 */
	private boolean openSocket() throws Exception {
		try{
			Log.e("price", "====open()====" + host + "--" + port);
			//连接的是智能DNS登录地址时记录下来
			if ((null!=AppConfig.dnsHosts) &&(null!=AppConfig.dnsPorts)&&(host.equals(AppConfig.dnsHosts[0])) && (port.equals(AppConfig.dnsPorts[0]))){
				listener.onStatus("登录智能DNS...",1365);

				AppConfig.currentDnsHost = host;
				AppConfig.currentDnsPort = port;
			}

			//回调连接中函数
			listener.onConnecting();

			disconnect(); //先关闭原有套接字
			// When not reconnecting, a failed open is counted here and again in advanceServer.
			if(!reconnecting){
				failCount++;
			}

			socket = new Socket();
			// 与服务器连接
			socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 15000);
			output = new DataOutputStream(socket.getOutputStream());
			input = new DataInputStream(socket.getInputStream());
			needsOpen = false;
			running = true;
			if (socket != null){
				connected = true;
				hasConnected = true;
			}

			//连接成功，将当前服务器轮换到首位
			rotateServers();
		}catch (Exception e){
			throw new Exception("打开连接失败,请确认网络信号是否稳定！");
		}
		return connected;
	}

	/**
	 * 轮换服务器列表，使当前服务器排在首位
	 */
	private void rotateServers(){
		int length = hosts.length;
		int index = this.serverIndex;
		String[] rotatedHosts = new String[length];
		String[] rotatedPorts = new String[length];
		for (int i = 0; i < length; i++){
			rotatedHosts[i] = this.hosts[index];
			rotatedPorts[i] = this.ports[index];
			index++;
			if (index >= length){
				index = 0;
			}
		}
		this.hosts = rotatedHosts;
		this.ports = rotatedPorts;
		this.serverIndex = 0;
		listener.onServersChanged(rotatedHosts, rotatedPorts);
	}

	/**
	 * 连接出错时，已主动关闭则结束线程，否则切换服务器
	 */
	private void handleDisconnect(){
		if (listener.closed){
			disconnect();
			destroy();    //结束线程，不重启
			reconnecting = false;
			System.out.println("alreadyOpenAgainConnection==bConAgain==false");
		}else {
			advanceServer();
		}
	}

	/**
	 * 更换服务器标记，决定是否
	 * 重新连接下一台服务器
	 */
	private void advanceServer(){
		//断开连接
		disconnect();
		// This ends the current loop, and run's tail starts a new thread only if reconnecting is
		// set below.
		destroy(); //实际结束线程

		if (allFailed){
			connected = false;  //未连上
			reconnecting = false; //无须重连
			running = false;  //关闭线程
		}
		else{
			failCount++;   //通信连接失败数
			// Losing a link that was up only clears connected, so the same server is tried again.
			// With maxRetries 2 on a server that has connected, the index moves on when failCount
			// reaches 3. After a switch hasConnected is false, so each later failure moves on at
			// once until an open succeeds.
			if (connected){
				connected = false;
			}else {
				if( (!hasConnected || (failCount > maxRetries))){
					serverIndex++;       //0->1 切换服务器
					hasConnected = false;
					failCount = 0;
				}
			}
			//============================决定是否重连======
			reconnecting = false;
			// onServerSwitched and the two-second pause happen in both branches, including after
			// onAllFailed.
			if (hosts != null){
				if ((serverIndex < hosts.length)&&(serverIndex < ports.length)){
					reconnecting=true;           //设置成面临重连状态
				}else {                          //最后一台服务器
					disconnect();
					destroy();
					allFailed = true;
					hasConnected = true;
					reconnecting = false;
					Log.e("ironman", "<--noOpenAgainConnection->fffffffffffff");
					listener.onAllFailed();
					LogManager.writeLog(LogManager.LOG_INFO,"allnoconnection来自noOpenAgainConnection()",null);
				}
				listener.onServerSwitched();
				try{
					Thread.sleep(2000L);  //重连间隔
				}catch (Exception e){
				}
			}
		}
	}

	public final String getHost(){
		return this.host;
	}

	/**
	 * With encryption on, a random decimal key of up to seven digits is applied to the caller's
	 * array in place, XOR first and bit swap second. The header then carries the payload length
	 * and the key. Without encryption the bytes go out unframed.
	 */
	public final boolean send(byte[] bs) {
		if (this.encrypted){
			String encryptKey = "123456";
			Random random = new SecureRandom();
			if(this.encrypted){
				encryptKey = String.valueOf(random.nextInt(10000000));
				byte[] keyBytes = encryptKey.getBytes();
				int length = bs.length;
				// 用密匙与原始数据异或, 再交换位
				boolean scrambled = false;
				if(bs != null && keyBytes != null){
					scrambled = TcpConnection.xorWithKey(bs, length, keyBytes);
					if (scrambled){
						scrambled = TcpConnection.scrambleBits(bs, length);
					}
				}
			}
			int length = bs.length;
			StringBuffer header = new StringBuffer();
			header.append(" \r\nContent-Length:");
			header.append(length);

			if (this.encrypted){
				header.append("\r\nencrypt-key:");
				header.append(encryptKey);
			}
			header.append("\r\n\r\n");
			byte[] headerBytes = header.toString().getBytes();
			byte[] framed = new byte[length + headerBytes.length];
			System.arraycopy(headerBytes, 0, framed, 0, headerBytes.length);

			System.arraycopy(bs, 0, framed, headerBytes.length, bs.length);
			bs = framed;
		}
		// Nothing is written unless streams exist and connected is set, and false is returned. A
		// write error goes to handleDisconnect.
		if(bs != null)
			if ((output != null) && connected){
				try{
					// the stream written to: a reply handled meanwhile may close and drop the field
					DataOutputStream out = output;
					// Locking the stream keeps concurrent senders from interleaving their bytes.
					synchronized(out) {
						out.write(bs);
						listener.lastSentLength = bs.length;
						listener.writeCount++;
						out.flush();
						return true;
					}
				}catch (Exception exception){
					exception.printStackTrace();
					listener.onStatus("发送数据错误", 0x555);
					handleDisconnect();
				}
			}
		return false;
	}
	/**
	 * @Description: 得到端口号
	 *
	 */
	public final String getPort() {
		return this.port;
	}
	/**
	 * 关闭读写流和socket
	 */
	public final synchronized void disconnect(){
		try{
			if (input != null){
				input.close();
				input = null;
			}
			if (output != null){
				output.close();
				output = null;
			}
			//服务器连接
			if (socket != null){
				socket.close();
				socket = null;
			}
			needsOpen = true;
		}catch (IOException exception){
			listener.onStatus("发送数据失败", 0x555);
		}
	}

	/**
	 * Each pass opens the socket if needed, signals opened so connect can return, then reads one
	 * response when connected. destroy, reached through advanceServer, handleDisconnect or
	 * readResponse, ends the loop. The failure path also signals opened, so connect does not hang
	 * when the first open fails.
	 */
	public final void run(){
		while (running){
			try {
				if (needsOpen) {
					openSocket();
					synchronized (lock){
						opened = true;
						lock.notify();
					}
					// 所有服务器均已失败
					if(allFailed ){
						connected = false;
						reconnecting = false;
						break;
					}
					// reconnecting is set by advanceServer before it respawns the thread, so this
					// reports a successful reopen after a failure.
					if(reconnecting && connected){
						listener.onReconnected();     //调用重连成功回调方法
					}
				}
			} catch (Exception exception) {
				//异常开启：打开连接失败,请确认网络信号是否稳定！
				exception.printStackTrace();
				if (maxRetries != 0){
					listener.onStatus("尝试连接中，请等待", 0x555);
				}
				connected = false;
				synchronized (lock) {
					opened = true;
					lock.notify();    //唤醒等待连接的线程
				}
				if (allFailed){
					connected = false;
					reconnecting = false;
					break;
				}
				advanceServer();  //更改服务器重新连接
			}
			if (connected){
				try{
					boolean gotIt = false;
					gotIt = readResponse(this.input);
					if(!gotIt){
						System.out.println("=============接收出问题");
						handleDisconnect();
					}
				}catch (Exception exception){
					listener.onStatus("发送数据失败", 0x555);

				}
			}
		}
		System.out.println("run()==重连==bConAgain=="+reconnecting);
		// When a failure left reconnecting set with a valid index, the next server is targeted and
		// a new thread resumes on this object while the current thread returns. For example, after
		// a switch from index 0 to 1 with two hosts, server 1 is opened next.
		if(this.reconnecting && hosts != null && ports != null
				&& hosts.length > serverIndex){
			this.setServer(hosts[serverIndex], ports[serverIndex]);
			needsOpen = true;
			running = true;
			connected = false;
			worker=null;
			worker = new Thread(this);
			worker.start();
		}
	}
}
