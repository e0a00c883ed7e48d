/*
 * Stand-in for the auth server: the log-in (type 1), the token log-in (2), the password change (4)
 * and the SMS registration (7), as AuthClient sends them and QuoteHost reads the replies. One
 * request per connection: an AuthHeader frame with ParamWriter pairs in, one frame out, close.
 * Accounts, servers and the newest version come from stubs/auth-data.properties; accounts,
 * tokens and SMS codes then live in memory.
 */
package com.lorsaren.stubs;

import com.app.network.packet.ParamWriter;
import com.brilaria.protocol.FunctionGroup;
import com.brilaria.protocol.FunctionRight;
import com.brilaria.protocol.FunctionTable;
import com.brilaria.protocol.Item;
import com.brilaria.protocol.Param;
import com.brilaria.protocol.ServerInfo;
import com.brilaria.protocol.Stock;
import com.game.packet.AuthHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public final class AuthServer implements Runnable {
	public static final String DATA = "stubs/auth-data.properties";
	public static final int DEFAULT_PORT = 18600;

	private final Properties data;
	private int port;
	private ServerSocket server;
	private final SecureRandom random = new SecureRandom();
	private final Hashtable accounts = new Hashtable(); // name -> password
	private final Hashtable tokens = new Hashtable(); // name -> token
	private final Hashtable codes = new Hashtable(); // phone -> SMS code
	private String version;
	private String url;

	public AuthServer(String dataPath, int port) throws IOException {
		this(load(dataPath), port);
	}

	public AuthServer(Properties data, int port) {
		this.data = data;
		this.port = port;
		Enumeration names = data.propertyNames();
		while (names.hasMoreElements()) {
			String key = (String) names.nextElement();
			if (key.startsWith("account.")) {
				accounts.put(key.substring(8), data.getProperty(key));
			}
		}
		this.version = data.getProperty("version", "1.0");
		this.url = data.getProperty("url", "");
	}

	private static Properties load(String path) throws IOException {
		Properties p = new Properties();
		Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8");
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	/** Replaces the newest version and its download address; older clients get the address in Up. */
	public synchronized void setNewestVersion(String version, String url) {
		this.version = version;
		this.url = url;
	}

	/** The SMS code last sent to a phone, or null: what the person reads on the phone. */
	public synchronized String codeFor(String phone) {
		return (String) codes.get(phone);
	}

	/** The port listened on (the chosen one when constructed with 0). */
	public int getPort() {
		return port;
	}

	public synchronized void start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		port = server.getLocalPort();
		Thread t = new Thread(this, "auth-stub");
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
				}, "auth-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	// one request frame in, one reply frame out, then close
	private void serve(Socket c) {
		try {
			c.setSoTimeout(15000);
			DataInputStream in = new DataInputStream(c.getInputStream());
			AuthHeader req = new AuthHeader();
			req.read(in);
			if (req.length < 8 || req.length > 65536) {
				return;
			}
			byte[] body = new byte[req.length];
			in.readFully(body);
			DataInputStream pin = new DataInputStream(new ByteArrayInputStream(body));
			pin.readInt();
			int count = pin.readInt();
			Hashtable p = new Hashtable();
			for (int i = 0; i < count; i++) {
				String k = pin.readUTF();
				p.put(k, pin.readUTF());
			}
			byte[] reply = answer(req.type, p);
			AuthHeader head = new AuthHeader();
			head.type = req.type;
			head.flag = 1;
			head.length = reply.length;
			DataOutputStream out = new DataOutputStream(c.getOutputStream());
			head.write(out);
			out.write(reply);
			out.flush();
		} catch (IOException e) {
			// the client went away or sent a broken frame
		} finally {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	private static String get(Hashtable p, String key) {
		String v = (String) p.get(key);
		return v == null ? "" : v;
	}

	private static byte[] refuse(int type, String msg) {
		return new ParamWriter(type).put("Re", "1").put("Msg", msg).toBytes();
	}

	private synchronized byte[] answer(int type, Hashtable p) {
		String na = get(p, "Na");
		String pa = get(p, "Pa");
		if (type == 1) {
			if (pa.length() == 0 || !pa.equals(accounts.get(na))) {
				return refuse(type, "用户名或密码错误");
			}
			String tk = newToken();
			tokens.put(na, tk);
			byte[] pairs = session(type, tk, get(p, "Ver"));
			byte[] table = rights().toBytes();
			byte[] all = new byte[pairs.length + table.length];
			System.arraycopy(pairs, 0, all, 0, pairs.length);
			System.arraycopy(table, 0, all, pairs.length, table.length);
			return all;
		}
		if (type == 2) {
			String tk = get(p, "Tk");
			if (tk.length() == 0 || !tk.equals(tokens.get(na))) {
				return refuse(type, "登录已失效，请重新登录");
			}
			return session(type, tk, "");
		}
		if (type == 4) {
			if (!accounts.containsKey(na) || !pa.equals(accounts.get(na))) {
				return refuse(type, "原密码错误");
			}
			String npa = get(p, "NPa");
			if (npa.length() == 0) {
				return refuse(type, "新密码不能为空");
			}
			accounts.put(na, npa);
			return new ParamWriter(type).put("Re", "0").put("Msg", "密码修改成功").toBytes();
		}
		if (type == 7) {
			String phone = get(p, "Phone");
			String sms = get(p, "sms");
			if (phone.length() == 0) {
				return refuse(type, "请输入手机号");
			}
			if (accounts.containsKey(phone)) {
				return refuse(type, "该手机号已注册");
			}
			if (sms.length() == 0) {
				codes.put(phone, digits());
				return new ParamWriter(type).put("Re", "0").put("Msg", "验证码已发送").toBytes();
			}
			if (!sms.equals(codes.get(phone))) {
				return refuse(type, "验证码错误");
			}
			codes.remove(phone);
			String pw = digits();
			accounts.put(phone, pw);
			return new ParamWriter(type).put("Re", "0").put("Msg", "注册成功").put("Na", phone)
					.put("Pa", pw).toBytes();
		}
		return refuse(type, "不支持的请求");
	}

	// the pairs of a successful log-in or token log-in
	private byte[] session(int type, String tk, String ver) {
		String up = ver.length() > 0 && older(ver, version) ? url : "";
		return new ParamWriter(type).put("Re", "0").put("Msg", "").put("Tk", tk)
				.put("Quote", data.getProperty("quote", "")).put("Push", data.getProperty("push", ""))
				.put("Up", up).toBytes();
	}

	// dotted versions compared part by part as numbers; a missing part counts as 0
	private static boolean older(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(x, i) - num(y, i);
			if (d != 0) {
				return d < 0;
			}
		}
		return false;
	}

	private static int num(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String newToken() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	private String digits() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	// "a:b:c;d:e:f" from the data file, each entry padded to n parts
	private String[][] list(String key, int n) {
		String text = data.getProperty(key, "");
		String[] entries = text.length() == 0 ? new String[0] : text.split(";");
		String[][] r = new String[entries.length][n];
		for (int i = 0; i < entries.length; i++) {
			String[] parts = entries[i].split(":");
			for (int j = 0; j < n; j++) {
				r[i][j] = j < parts.length ? parts[j] : "";
			}
		}
		return r;
	}

	// the rights table sent after a log-in; its servers are the trade servers
	private FunctionTable rights() {
		FunctionTable t = new FunctionTable();
		String[][] g = list("groups", 2);
		t.groups = new FunctionGroup[g.length];
		for (int i = 0; i < g.length; i++) {
			t.groups[i] = new FunctionGroup();
			t.groups[i].id = g[i][0];
			t.groups[i].title = g[i][1];
			t.groups[i].params = new Param[0];
		}
		String[][] s = list("stocks", 5);
		t.stocks = new Stock[s.length];
		for (int i = 0; i < s.length; i++) {
			Stock st = new Stock();
			st.stockCode = s[i][0];
			st.stockName = s[i][1];
			st.stockType = s[i][2];
			st.stockState = s[i][3];
			st.market = s[i][4];
			t.stocks[i] = st;
		}
		String[][] it = list("items", 2);
		t.items = new Item[it.length];
		for (int i = 0; i < it.length; i++) {
			t.items[i] = new Item();
			t.items[i].key = it[i][0];
			t.items[i].content = it[i][1];
		}
		String[][] tr = list("trade", 3);
		t.tradeServers = new ServerInfo[tr.length];
		for (int i = 0; i < tr.length; i++) {
			t.tradeServers[i] = new ServerInfo();
			t.tradeServers[i].host = tr[i][0];
			t.tradeServers[i].port = tr[i][1];
		}
		String[][] f = list("rights", 2);
		t.functionRights = new FunctionRight[f.length];
		for (int i = 0; i < f.length; i++) {
			t.functionRights[i] = new FunctionRight();
			t.functionRights[i].functionId = f[i][0];
			t.functionRights[i].description = f[i][1];
		}
		return t;
	}
}
