/*
 * Times one TCP connect to a host and port on its own thread. After run, reachable tells whether
 * the connect finished within 15 seconds, and latencyMs holds the elapsed milliseconds, or 20000
 * on any failure, including a port string that is not a number.
 */
package com.quadavex;

import java.net.InetSocketAddress;
import java.net.Socket;

/**   
 * @Description: 测试服务器反应速度
 *
 */
public final class LatencyProbe extends Thread {

	private Socket socket;

	private String host = "";
	private String port = "";

	/**
	 * 延时
	 */
	public long latencyMs = -100L;
	public boolean reachable = false;

	public LatencyProbe(){
	}

	public LatencyProbe(String host, String port){
		this.host = host;
		this.port = port;
	}
	@Override
	public final void run(){
		super.run();
		socket = new Socket();
		long startTime = System.currentTimeMillis();
		try{
			socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 15000);
			long endTime = System.currentTimeMillis();
			if (endTime == 0) {
				latencyMs = 20000L;
			} else {
				latencyMs = endTime - startTime;
			}
			reachable = true;
			socket.close();
		}catch (Exception e) {
			reachable = false;
			latencyMs = 20000L;
		}
		System.out.println(Thread.currentThread().getName()+"++++++"+latencyMs+"++++"+host+"PORT"+port);
	}
}
