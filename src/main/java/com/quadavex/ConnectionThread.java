/*
 * Base for a connection worker that keeps the server lists, current server index, retry limit and
 * the status flags shared by the worker thread and its SocketClient owner. A subclass supplies
 * host, port, send and disconnect. destroy drops the worker reference and clears running so the
 * run loop stops, and SocketClient.connect waits on lock until the first open attempt sets opened.
 */
package com.quadavex;

public abstract class ConnectionThread extends Thread {

	public Thread worker;

	/**
	 * 线程运行状态标志
	 */
	public boolean running = false;
	Object lock = new Object();
	// set under lock when an open has succeeded or failed: connect waits only until then
	boolean opened = false;

	/**
	 * 连接失败次数
	 */
	int failCount = 0;

	/**
	 * Starts true, so the first server gets its maxRetries extra failures before advanceServer
	 * moves on to the next one.
	 */
	boolean hasConnected = true;
	/**
	 * 最大可失败次数
	 */
	public int maxRetries = 2;


	public boolean reconnecting = false;
	/**
	 * socket已经真实连接上服务器标志
	 */
	public boolean connected = false;
	public boolean loggedIn = false;
	/**
	 * 需要(重新)打开socket的标志
	 */
	boolean needsOpen = true;
	/**
	 * 当前服务器索引
	 */
	int serverIndex = 0;
	/**
	 * 发送数据是否加密
	 */
	boolean encrypted = false;
	public String[] hosts;
	String[] ports;
	/**
	 * socket事件监听者
	 */
	public SocketClient listener = null;

	public ConnectionThread(String[] hosts, String[] ports, int serverIndex,
							boolean encrypted, SocketClient listener,boolean reconnect, int maxRetries){
		this.hosts = hosts;
		this.ports = ports;
		this.serverIndex = serverIndex;
		this.encrypted = encrypted;
		this.listener = listener;
		this.reconnecting = reconnect;
		this.maxRetries = maxRetries;
	}

	public abstract String getHost();


	public abstract boolean send(byte[] b);

	public abstract String getPort();

	public abstract void disconnect();

	public void destroy(){
		worker = null;
		running = false;
	}
}
