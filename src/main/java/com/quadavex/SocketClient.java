/*
 * Owner side of a socket link. connect builds a TcpConnection, which starts its own worker thread,
 * and blocks the caller until that thread reports its first open attempt. The three send methods
 * record the first and latest packets and hand the bytes to the connection. Responses come back
 * through receive, and progress comes back through onStatus, onConnecting, onReconnected,
 * onServersChanged, onServerSwitched and onAllFailed, which the subclass implements. closed,
 * state, writeCount and lastSentLength are touched by both the caller's thread and the worker
 * thread.
 */
package com.quadavex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * @Description: 整个类程序流程：
 * (1)   整个程序为通信类（核心控制类），内部持有connection(TcpConnection继承于ConnectionThread,通信链接类继承于Thread)
 * (2)client 对外部提供服务       connection对client提供服务
 * (3) 1>client通过connect提供链接类的启动，通过 closeConnection()关闭链接类线程（调用destroy方法）。通过send系列接口进行发送数据，通过客户端重写的receive方法进行响应处理
 * 		    2>connection主要通过run启动在封闭状态下进行链接，初始化读写流（通过回调receive方法）
 * 			hosts 主机服务器集合  ports：端口集合
 */
public abstract class SocketClient {


	public ConnectionThread connection;

    //服务器回调函数
	public abstract void onStatus(String message, int code);

	public abstract void onServersChanged(String[] hosts, String[] ports);

	/**
	 * 开始连接服务器时回调
	 */
	public abstract void onConnecting();

	protected byte[] firstPacket;
	private byte[] lastPacket;

	public abstract boolean receive(DataInputStream reader);


	/**
	 * 重新连接成功后
	 * **/
	public abstract void onReconnected();
	
	public final void closeConnection() {
		closeConnection(connection);
	}

	// closes this link, which need not be the one open now
	final void closeConnection(ConnectionThread connection) {
		// disconnect closes the socket and streams, and destroy clears running so the worker's
		// loop ends after its current step.
		if (connection != null){
			connection.disconnect();
			connection.destroy();  //不再重新连接
		}
	} 
	public final void connect(String[] hosts, String[] ports,
							  int	serverIndex,boolean encrypted, boolean closeAfterReceive,boolean reconnect,int maxRetries) {
		// Cleared first so that errors on the new link make handleDisconnect switch servers
		// instead of ending the thread.
		this.closed = false;
		//启动转发socket端口线程
		connection = new TcpConnection(hosts, ports, serverIndex, encrypted,this, closeAfterReceive,reconnect,maxRetries);
		synchronized(connection.lock){
			try{
				// The constructor has already started the thread, which may set opened before this
				// wait begins. The loop check covers that and spurious wakeups. An interrupt
				// returns early with the link possibly still unopened.
				while (!connection.opened)
					connection.lock.wait(); //主界面等待连接
			}
			catch(InterruptedException e){

			}
		}
	}



	public byte[] getFirstPacket(){
		return firstPacket;
	}

	/**
	 * socket第一次发送数据标志
	 */
	private boolean firstSend = true;
	public int mode = 0;
    /**
     * Set by TcpConnection.send to the framed length of the last successful write.
     */
    public int lastSentLength = 0;
    public int lastReceivedLength = 0;
	/**
	 * Reset by each send method and incremented by TcpConnection.send after each successful write.
	 */
	public int writeCount = 0;

	public int retries = 0;
	/** 
	 * @return  true 数据发送成功或无需发送；false：数据发送失败
	 */
	public final boolean sendRequest(Request request) {
		writeCount = 0;
		retries = 0;
		boolean ret = false;
		ByteArrayOutputStream baos = null;
		DataOutputStream writer=null;
		try{
			baos = new ByteArrayOutputStream();
			writer = new DataOutputStream(baos);
			request.write(writer);
			//=================================交易数据首包处理=========================================
			if (firstSend){
				firstPacket = baos.toByteArray();
				firstSend = false;
			}
			//========
			if (connection == null){
				Log.e("ironman", "<--send1->fffffffffffff");
				onAllFailed();
				LogManager.writeLog(LogManager.LOG_INFO,"allnoconnection来自send(SBaseAsk baseStructure)",null);
				return true;
			}
			if(this.paused)
			{
				return true;
			}
            try {
				lastPacket = null;
				lastPacket = baos.toByteArray();
				// toByteArray makes a separate copy each time, so the in-place encryption in
				// TcpConnection.send leaves lastPacket holding the plain bytes.
				ret = connection.send(baos.toByteArray());
			} catch (Exception e) {
				System.out.println("发送数据失败--baseStructure "+e.toString());
			}

		}catch(Exception e){
		}
		finally
		{
			try {
				if(writer != null)
					writer.close();
				if(baos != null)
					baos.close();
			} catch (Exception e2) {
			}
		}
		return ret;
	}


	/**
	 * Unlike the other two send methods, it does not check for a missing connection: a null
	 * connection throws inside the try and the method returns false. The caller's array becomes
	 * lastPacket and is passed to send, so with encryption on, send scrambles it in place.
	 */
	public final boolean sendBytes(byte[] bytesSend){
		writeCount = 0;
		retries = 0;
		boolean ret = false;
		//=================================交易数据首包处理=========================================
		if (firstSend) {
			firstPacket = bytesSend;
			firstSend = false;
		}
		if(this.paused)
		{
			return true;
		}
        try {
			lastPacket = null;
			lastPacket = bytesSend;
			ret = connection.send(bytesSend);
		} catch (Exception e) {
		}
		
		return ret;
	}


	/**
	 * 发送socket项目请求
 	 */
	public final boolean sendString(String xmlData){
		writeCount = 0;
		retries = 0;
		boolean ret = false;
		// Uses the platform default charset.
		byte[] bytesSend = xmlData.getBytes();
		//=================================交易数据首包处理=========================================
		if (firstSend) {
			firstPacket = bytesSend;
			firstSend = false;
		}
		if (connection == null) {
			Log.e("ironman", "<--send2->fffffffffffff");
			onAllFailed();
			LogManager.writeLog(LogManager.LOG_INFO,"allnoconnection来自send(String xml)",null);
			return true;
		}
		if(this.paused)
		{
			return true;
		}
        try {
			lastPacket = null;
			lastPacket = bytesSend;
			ret = connection.send(bytesSend);
		}catch (Exception e){
			
		}
		
		return ret;
	}

	/**
	 * 为true时不发送数据，发送方法直接返回true
	 */
	private boolean paused = false;

	/**
	 * 所有服务器均无法连接时回调
	 */
	public abstract void onAllFailed();

	private Handler closeHandler = new CloseHandler(this);

	public void scheduleClose(){
		//通过Handler关闭线程
		Message message = new Message();
		// the link open now: one opened before the message is handled stays open
		message.obj = this.connection;
		this.closeHandler.sendMessage(message);
	}

	/**
	 * Reset to 0 by TcpConnection after every receive call.
	 */
	public int state = 0;
	// the server to try first, the auth token and the count of packets received
	public int serverIndex = 0;
	public String token = "";
	public int packetCount = 0;

	/**
	 * 用于主动关闭socket
	 */
	public boolean closed = false;
	
	public abstract String[] getServers();
	
	public abstract void onServerSwitched();



}
