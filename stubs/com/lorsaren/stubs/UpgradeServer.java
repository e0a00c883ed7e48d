/*
 * Stand-in for the download server of new versions, at the address the auth server hands out in
 * Up (its data's url): the HTTP GET that UpgradeDownloading sends, one per connection, answered
 * with the file that stubs/upgrade-data.properties names for the asked path and its length, or
 * 404 for a path it does not name or a file that is not there. Files are read when asked for.
 */
package com.lorsaren.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public final class UpgradeServer implements Runnable {
	public static final String DATA = "stubs/upgrade-data.properties";
	public static final int DEFAULT_PORT = 18640;

	private final Properties files; // path -> file
	private int port;
	private ServerSocket server;

	public UpgradeServer(String dataPath, int port) throws IOException {
		this.files = new Properties();
		Reader in = new InputStreamReader(new FileInputStream(dataPath), "UTF-8");
		try {
			files.load(in);
		} finally {
			in.close();
		}
		this.port = port;
	}

	public synchronized void start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		port = server.getLocalPort();
		Thread t = new Thread(this, "upgrade-stub");
		t.setDaemon(true);
		t.start();
	}

	public synchronized void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
		}
		server = null;
	}

	public void run() {
		ServerSocket s = server;
		while (s != null && !s.isClosed()) {
			try {
				final Socket c = s.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(c);
					}
				}, "upgrade-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	// "GET <path> HTTP/1.1" and headers in, the status line, the length and the file out, then close
	private void serve(Socket c) {
		try {
			c.setSoTimeout(15000);
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b;
			while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n") && head.size() < 8192 && (b = in.read()) >= 0) {
				head.write(b);
			}
			String[] request = head.toString("ISO-8859-1").split("\r\n")[0].split(" ");
			String name = request.length > 1 && request[0].equals("GET") ? files.getProperty(request[1]) : null;
			File file = name == null ? null : new File(name);
			OutputStream out = c.getOutputStream();
			if (file == null || !file.isFile()) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
				return;
			}
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/vnd.android.package-archive\r\nContent-Length: "
					+ file.length() + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			FileInputStream data = new FileInputStream(file);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = data.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				data.close();
			}
			out.flush();
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
