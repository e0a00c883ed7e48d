/*
 * Stand-in for the push server that PushClient and PushService keep a link to. Frames are a
 * PushHeader (length = payload length + 32, kind) and a UTF-8 JSON payload. Kind 3
 * log-in {"imei","user_name"} is answered with 4 (ready), then every message this client has not
 * acknowledged goes out as 5 {info_id, title, content, create_time, info_type}; 6 {"imei","id"}
 * acknowledges one; 7 (keep-alive) is answered with 8 (heartbeat); redirect() sends the clients
 * to another address with kind 9 {"ip","port"}. Messages come from stubs/push-data.properties
 * and from post(); the acknowledged ids of each client live in memory.
 */
package com.lorsaren.stubs;

import com.game.packet.PushRequest;
import com.game.packet.PushHeader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public final class PushServer implements Runnable {
	public static final String DATA = "stubs/push-data.properties";
	public static final int DEFAULT_PORT = 18620;

	private final Vector messages = new Vector(); // JSONObject, oldest first
	private final Vector links = new Vector(); // open links
	private final Hashtable acked = new Hashtable(); // imei -> Vector of acknowledged ids
	private final Hashtable counts = new Hashtable(); // "imei/kind" -> Integer, packets received
	private int nextId = 1;
	private int port;
	private ServerSocket server;

	/** One client link: its socket, the device id given at log-in, whether it gets messages. */
	private static final class Link {
		Socket socket;
		DataOutputStream out;
		String imei = "";
		boolean served = false;
	}

	public PushServer(String dataPath, int port) throws IOException, JSONException {
		this.port = port;
		Properties p = new Properties();
		Reader in = new InputStreamReader(new FileInputStream(dataPath), "UTF-8");
		try {
			p.load(in);
		} finally {
			in.close();
		}
		Vector ids = new Vector();
		Enumeration names = p.propertyNames();
		while (names.hasMoreElements()) {
			String key = (String) names.nextElement();
			if (key.startsWith("message.")) {
				ids.add(Integer.valueOf(key.substring(8)));
			}
		}
		Collections.sort(ids);
		for (int i = 0; i < ids.size(); i++) {
			int id = ((Integer) ids.get(i)).intValue();
			String[] f = p.getProperty("message." + id).split("\\|", 4);
			messages.add(message(id, f[0], f[1], f[2], f.length > 3 ? f[3] : ""));
			nextId = Math.max(nextId, id + 1);
		}
	}

	private static JSONObject message(int id, String time, String type, String title, String content)
			throws JSONException {
		JSONObject m = new JSONObject();
		m.put("info_id", String.valueOf(id));
		m.put("title", title);
		m.put("content", content);
		m.put("create_time", time);
		m.put("info_type", type);
		return m;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Queues a new message and sends it to every logged-in client; returns its info_id. */
	public synchronized int post(String title, String content, String type) throws JSONException {
		JSONObject m = message(nextId++, now(), type, title, content);
		messages.add(m);
		for (int i = 0; i < links.size(); i++) {
			deliver((Link) links.get(i), m);
		}
		return Integer.parseInt(m.getString("info_id"));
	}

	/** Sends every logged-in client to ip:port; this server then stops pushing to them. */
	public synchronized void redirect(String ip, int toPort) throws JSONException {
		JSONObject to = new JSONObject();
		to.put("ip", ip);
		to.put("port", String.valueOf(toPort));
		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.get(i);
			if (link.served) {
				send(link, 9, to.toString());
				link.served = false;
			}
		}
	}

	/** Whether the client with this device id acknowledged the message. */
	public synchronized boolean isAcked(String imei, int id) {
		Vector v = (Vector) acked.get(imei);
		return v != null && v.contains(String.valueOf(id));
	}

	/** How many packets of a kind the client with this device id sent. */
	public synchronized int received(String imei, int kind) {
		Integer n = (Integer) counts.get(imei + "/" + kind);
		return n == null ? 0 : n.intValue();
	}

	public int getPort() {
		return port;
	}

	public synchronized void start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		port = server.getLocalPort();
		Thread t = new Thread(this, "push-stub");
		t.setDaemon(true);
		t.start();
	}

	public synchronized void stop() {
		try {
			if (server != null) {
				server.close();
			}
			for (int i = 0; i < links.size(); i++) {
				((Link) links.get(i)).socket.close();
			}
		} catch (IOException e) {
		}
		links.clear();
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
				}, "push-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	// frames in until the client goes away
	private void serve(Socket c) {
		Link link = new Link();
		link.socket = c;
		synchronized (this) {
			links.add(link);
		}
		try {
			DataInputStream in = new DataInputStream(c.getInputStream());
			link.out = new DataOutputStream(c.getOutputStream());
			while (true) {
				PushHeader head = new PushHeader();
				if (!head.read(in) || head.length < 32 || head.length > 65536 + 32) {
					break;
				}
				byte[] body = new byte[head.length - 32];
				in.readFully(body);
				handle(link, head.kind, new String(body, "UTF-8"));
			}
		} catch (IOException e) {
			// the client went away
		} catch (JSONException e) {
			// not a payload of this protocol
		} finally {
			synchronized (this) {
				links.remove(link);
			}
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	private synchronized void handle(Link link, int kind, String text) throws JSONException {
		JSONObject p = new JSONObject(text);
		String imei = p.optString("imei");
		String key = imei + "/" + kind;
		counts.put(key, Integer.valueOf(received(imei, kind) + 1));
		if (kind == 3) {
			link.imei = imei;
			JSONObject ready = new JSONObject();
			ready.put("imei", imei);
			send(link, 4, ready.toString());
			link.served = true;
			for (int i = 0; i < messages.size(); i++) {
				deliver(link, (JSONObject) messages.get(i));
			}
		} else if (kind == 6) {
			Vector v = (Vector) acked.get(imei);
			if (v == null) {
				v = new Vector();
				acked.put(imei, v);
			}
			v.add(p.optString("id"));
		} else if (kind == 7) {
			JSONObject beat = new JSONObject();
			beat.put("time", now());
			send(link, 8, beat.toString());
		}
	}

	private void deliver(Link link, JSONObject m) throws JSONException {
		if (link.served && !isAcked(link.imei, Integer.parseInt(m.getString("info_id")))) {
			send(link, 5, m.toString());
		}
	}

	private void send(Link link, int kind, String text) {
		try {
			PushRequest p = new PushRequest();
			p.payload = text.getBytes("UTF-8");
			p.header.kind = kind;
			p.header.length = p.payload.length + 32;
			p.write(link.out);
			link.out.flush();
		} catch (IOException e) {
			// the client went away; serve() drops the link
		}
	}
}
