/*
 * Stand-in for the quote server, as QuoteHost and QuoteTable speak to it: the log-in (type 1),
 * the session table sent after it (2), the keep-alive (3), group pages (52), sorted pages (53),
 * quotes for key lists (153) and pushes of changed fields (250) for the instruments a link asked
 * for. Frames both ways are a 26-byte PacketHeader and (seconds - 15) body bytes; replies echo the
 * request's type, flags, mode and index and carry the server time. Markets, groups and
 * instruments come from stubs/quote-data.properties; prices then move on a timer (or through
 * setPrice) and every move is pushed, and given to the trade stand-in that feedTrades names.
 * The contract page's requests are answered from each instrument's price series (trades of the
 * past days every half hour, today's opening and every move since): the minute trend (152), bars
 * of any period (150, 156), the last tick details (151); new ticks are pushed (251).
 * The option chain: the lists of option series (60, JSON) follow the session table; a series'
 * calls or puts (61) are priced from the underlying's price and follow its moves.
 */
package com.lorsaren.stubs;

import com.game.packet.PackedFloat;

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
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class QuoteServer implements Runnable {
	public static final String DATA = "stubs/quote-data.properties";
	public static final int DEFAULT_PORT = 18610;
	// the protocol level it announces and its sizes: instrument codes, names
	private static final int LEVEL = 3;
	private static final int CODE = 16;
	private static final int NAME = 32;

	private static final class Market {
		short key;
		byte kind;
		short lot;
		short[] sessions; // start, end minute pairs
	}

	private static final class Group {
		byte id;
		String name;
		Vector items = new Vector();
	}

	private static final class Item {
		String code;
		short market;
		String name;
		int decimals;
		float prevSettle, prevClose, open, high, low, price, amount;
		long volume, lastVolume, openInterest, prevInterest;
		Vector ticks = new Vector(); // Ticks in time order
		Option option; // set for an option of a series
	}

	private static final class Link {
		Socket socket;
		DataOutputStream out;
		boolean loggedIn;
		Vector pushed = new Vector(); // Items whose changes this link gets
		Item detailed; // the Item whose new ticks this link gets
	}

	private final Vector markets = new Vector();
	private final Vector groups = new Vector();
	private final Hashtable items = new Hashtable(); // code -> Item
	private final Vector order = new Vector(); // Items in data order
	private final Vector links = new Vector();
	private final Random random = new Random();
	private final int tick;
	private int port;
	private ServerSocket server;
	private Timer timer;
	private TradeServer trades; // takes every price move (feedTrades)

	public QuoteServer(String dataPath, int port) throws IOException {
		this(load(dataPath), port);
	}

	public QuoteServer(Properties data, int port) {
		this.port = port;
		this.tick = Integer.parseInt(data.getProperty("tick", "0").trim());
		Vector keys = new Vector();
		Enumeration names = data.propertyNames();
		while (names.hasMoreElements()) {
			keys.addElement(names.nextElement());
		}
		for (int n = 1; data.getProperty("market." + n) != null; n++) {
			String[] p = data.getProperty("market." + n).split(":");
			Market m = new Market();
			m.key = (short) n;
			m.kind = Byte.parseByte(p[0]);
			m.lot = Short.parseShort(p[1]);
			String[] s = p[2].split(",");
			m.sessions = new short[s.length * 2];
			for (int i = 0; i < s.length; i++) {
				m.sessions[i * 2] = Short.parseShort(s[i].split("-")[0]);
				m.sessions[i * 2 + 1] = Short.parseShort(s[i].split("-")[1]);
			}
			markets.addElement(m);
		}
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			if (key.startsWith("instrument.")) {
				String[] p = data.getProperty(key).split(":");
				Item it = new Item();
				it.code = key.substring(11);
				it.market = Short.parseShort(p[0]);
				it.name = p[1];
				it.decimals = Integer.parseInt(p[2]);
				it.prevSettle = Float.parseFloat(p[3]);
				it.prevClose = Float.parseFloat(p[4]);
				it.openInterest = Long.parseLong(p[5]);
				it.prevInterest = it.openInterest;
				it.open = it.prevSettle;
				it.high = it.prevSettle;
				it.low = it.prevSettle;
				it.price = it.prevSettle;
				items.put(it.code, it);
				series(it, (Market) markets.elementAt(it.market - 1));
			}
		}
		for (int n = 1; data.getProperty("group." + n) != null; n++) {
			String[] p = data.getProperty("group." + n).split(":");
			Group g = new Group();
			g.id = Byte.parseByte(p[0]);
			g.name = p[1];
			String[] codes = p[2].split(",");
			for (int i = 0; i < codes.length; i++) {
				Item it = (Item) items.get(codes[i]);
				if (it != null) {
					g.items.addElement(it);
					if (!order.contains(it)) {
						order.addElement(it);
					}
				}
			}
			groups.addElement(g);
		}
		options(data);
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

	public int getPort() {
		return port;
	}

	/** Whether some link has asked for this instrument's pushes. */
	public synchronized boolean isPushed(String code) {
		for (int i = 0; i < links.size(); i++) {
			if (((Link) links.elementAt(i)).pushed.contains(items.get(code))) {
				return true;
			}
		}
		return false;
	}

	public synchronized void start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		port = server.getLocalPort();
		Thread t = new Thread(this, "quote-stub");
		t.setDaemon(true);
		t.start();
		if (tick > 0) {
			timer = new Timer("quote-stub-ticks", true);
			timer.schedule(new TimerTask() {
				public void run() {
					moveOne();
				}
			}, tick, tick);
		}
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
		}
		server = null;
		dropClients();
	}

	/** Closes every client's connection, as a broken network would. */
	public synchronized void dropClients() {
		for (int i = 0; i < links.size(); i++) {
			try {
				((Link) links.elementAt(i)).socket.close();
			} catch (IOException e) {
			}
		}
		links.removeAllElements();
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
				}, "quote-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket c) {
		Link link = new Link();
		link.socket = c;
		try {
			link.out = new DataOutputStream(c.getOutputStream());
			synchronized (this) {
				links.addElement(link);
			}
			DataInputStream in = new DataInputStream(c.getInputStream());
			while (true) {
				in.readByte(); // '^'
				in.readByte();
				in.readByte();
				int seconds = in.readInt();
				in.readInt();
				short type = in.readShort();
				int flags = in.readInt();
				byte mode = in.readByte();
				int index = in.readInt();
				in.readInt();
				if (seconds < 15 || seconds > 65536) {
					return;
				}
				byte[] body = new byte[seconds - 15];
				in.readFully(body);
				synchronized (this) {
					answer(link, type, flags, mode, index, new DataInputStream(new ByteArrayInputStream(body)), body.length);
				}
			}
		} catch (IOException e) {
			// the client went away or the link was dropped
		} finally {
			synchronized (this) {
				links.removeElement(link);
			}
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	private void answer(Link link, short type, int flags, byte mode, int index, DataInputStream in, int length)
			throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (type == 1) {
			// width, height, then the account and the token, each of (length - 30) / 2 bytes
			in.readInt();
			in.readInt();
			byte[] account = new byte[(length - 30) / 2];
			in.readFully(account);
			if (account[0] == 0) {
				link.socket.close();
				return;
			}
			link.loggedIn = true;
			kickOthers(link, new String(account, "UTF-8").trim());
			out.writeInt(LEVEL);
			send(link, type, flags, mode, index, bytes);
			send(link, (short) 2, flags, mode, index, sessionTable());
			send(link, (short) 60, flags, mode, index, marketList());
			return;
		}
		if (!link.loggedIn) {
			link.socket.close();
			return;
		}
		if (type >= 1000 && type <= 1020) {
			answerText(link, type, flags, mode, index, in, length);
		} else if (type == 3) {
			send(link, type, flags, mode, index, bytes);
		} else if (type == 52) {
			short group = in.readShort();
			byte market = in.readByte();
			int start = in.readShort();
			int count = in.readShort();
			Vector all = group(group);
			Vector page = cut(all, start, count);
			out.writeShort(group);
			out.writeByte(market);
			out.writeShort(page.size());
			out.writeShort(all.size());
			out.writeByte(0);
			out.writeByte(0);
			writeItems(out, page);
			send(link, type, flags, mode, index, bytes);
		} else if (type == 53) {
			byte field = in.readByte();
			byte sortOrder = in.readByte();
			int start = in.readInt();
			int count = in.readInt();
			in.readByte();
			in.readByte();
			int n = in.readByte();
			Vector all = n == 0 ? new Vector(order) : new Vector();
			for (int i = 0; i < n; i++) {
				Vector g = group(in.readShort());
				in.readByte();
				for (int j = 0; j < g.size(); j++) {
					if (!all.contains(g.elementAt(j))) {
						all.addElement(g.elementAt(j));
					}
				}
			}
			sort(all, field, sortOrder == 1);
			Vector page = cut(all, start, count);
			out.writeByte(field);
			out.writeByte(sortOrder);
			out.writeInt(page.size());
			out.writeShort(all.size());
			out.writeByte(0);
			out.writeByte(0);
			writeItems(out, page);
			send(link, type, flags, mode, index, bytes);
		} else if (type == 153 || type == 250) {
			Vector asked = new Vector();
			for (int i = 0; i < length / (2 + CODE); i++) {
				in.readShort();
				byte[] code = new byte[CODE];
				in.readFully(code);
				Item it = (Item) items.get(new String(code, "US-ASCII").trim());
				if (it != null) {
					asked.addElement(it);
				}
			}
			if (type == 153) {
				writeItems(out, asked);
				send(link, type, flags, mode, index, bytes);
			} else {
				link.pushed = asked;
				if (mode == 1) {
					writeItems(out, asked);
					send(link, type, flags, mode, index, bytes);
				}
			}
		} else if (type == 61) {
			answerChain(link, flags, mode, index, in);
		} else if (answerChart(link, type, mode, in, out)) {
			send(link, type, flags, mode, index, bytes);
		}
	}

	private Vector group(int id) {
		for (int i = 0; i < groups.size(); i++) {
			Group g = (Group) groups.elementAt(i);
			if (g.id == id) {
				return g.items;
			}
		}
		return new Vector();
	}

	private static Vector cut(Vector all, int start, int count) {
		Vector page = new Vector();
		for (int i = start; i < all.size() && i < start + count; i++) {
			page.addElement(all.elementAt(i));
		}
		return page;
	}

	// the sort fields of QuoteTable.toColumnType that this server keeps; others keep data order
	private static double value(Item it, int field) {
		switch (field) {
		case 1:
			return (it.price - it.prevSettle) / it.prevSettle;
		case 2:
			return it.price - it.prevSettle;
		case 3:
			return it.price;
		case 5:
			return it.lastVolume;
		case 8:
			return it.volume;
		case 9:
			return it.open;
		case 11:
			return it.high;
		case 12:
			return it.low;
		case 13:
			return it.amount;
		case 21:
			return it.prevSettle;
		case 22:
			return it.openInterest;
		default:
			return 0;
		}
	}

	// order 1 puts the largest first
	private static void sort(Vector v, int field, boolean descending) {
		for (int i = 1; i < v.size(); i++) {
			Item it = (Item) v.elementAt(i);
			int j = i;
			while (j > 0) {
				double d = value((Item) v.elementAt(j - 1), field) - value(it, field);
				if (descending ? d >= 0 : d <= 0) {
					break;
				}
				v.setElementAt(v.elementAt(j - 1), j);
				j--;
			}
			v.setElementAt(it, j);
		}
	}

	// SessionTable: the groups with their names, each market's trading sessions; no symbol tables
	private ByteArrayOutputStream sessionTable() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeByte(groups.size());
		out.writeByte(markets.size());
		for (int i = 0; i < groups.size(); i++) {
			Group g = (Group) groups.elementAt(i);
			out.writeByte(g.id);
			out.write(text(g.name, NAME, "UTF-16LE"));
		}
		for (int i = 0; i < markets.size(); i++) {
			Market m = (Market) markets.elementAt(i);
			out.writeShort(0);
			out.writeByte(0);
			out.writeShort(0);
			out.writeShort(m.key);
			out.writeByte(m.kind);
			out.writeByte(0);
			out.writeInt(0);
			out.writeShort(m.lot);
			// the recent trading days: today and the three before
			for (int d = 3; d >= 0; d--) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, -d);
				out.writeInt(dos(midnight(c.getTimeInMillis() / 1000)));
			}
			out.writeByte(m.sessions.length / 2);
			for (int k = 0; k < m.sessions.length; k++) {
				out.writeShort(m.sessions[k]);
			}
		}
		out.writeByte(0);
		return bytes;
	}

	private static byte[] text(String s, int size, String charset) throws IOException {
		byte[] b = new byte[size];
		byte[] t = s.getBytes(charset);
		System.arraycopy(t, 0, b, 0, Math.min(t.length, size - 2));
		return b;
	}

	private static int packed(double v) {
		return (int) PackedFloat.encode((float) v);
	}

	// The server time, packed: seconds, minutes, hours, day, month, year - 1980 from bit 0 up.
	private static int now() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.SECOND) | c.get(Calendar.MINUTE) << 6 | c.get(Calendar.HOUR_OF_DAY) << 12
				| c.get(Calendar.DAY_OF_MONTH) << 17 | (c.get(Calendar.MONTH) + 1) << 22 | (c.get(Calendar.YEAR) - 1980) << 26;
	}

	private void writeItems(DataOutputStream out, Vector list) throws IOException {
		for (int i = 0; i < list.size(); i++) {
			writeRecord(out, (Item) list.elementAt(i), true, true);
		}
	}

	/**
	 * One QuoteSnapshot. The full form has the name and decimals in section 1 and every price; a
	 * push has only what a move changes (the extremes only when they moved).
	 */
	private void writeRecord(DataOutputStream out, Item it, boolean full, boolean extremes)
			throws IOException {
		ByteArrayOutputStream s1 = new ByteArrayOutputStream();
		DataOutputStream a = new DataOutputStream(s1);
		ByteArrayOutputStream s2 = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(s2);
		int[] f = new int[4];
		if (full) {
			f[0] |= 0x2 | 0x10;
			a.write(text(it.name, NAME, "UTF-16LE"));
			a.writeByte(it.decimals);
		}
		if (full && it.option != null) {
			// its series, call 2 or put 1, exercise type, expiry, strike and contract ratio
			f[0] |= 0x20;
			a.writeInt(it.option.series.index);
			f[3] |= 0x80000 | 0x100000 | 0x200000 | 0x1000000 | 0x2000000;
			a.writeShort(it.option.unit);
			a.writeShort(it.option.series.exercise);
			a.writeInt(it.option.series.expiry);
			a.writeInt(packed(it.option.strike));
			a.writeInt(packed(it.option.series.ratio));
		}
		f[0] |= 0x100 | 0x1000;
		b.writeInt(now());
		b.writeInt(packed(it.price));
		if (full) {
			f[0] |= 0x2000;
			b.writeInt(packed(it.open));
		}
		if (extremes) {
			f[0] |= 0x4000 | 0x8000;
			b.writeInt(packed(it.high));
			b.writeInt(packed(it.low));
		}
		// the day's average price
		f[0] |= 0x10000;
		b.writeInt(packed(it.volume == 0 ? it.open : it.amount / it.volume));
		if (full) {
			f[0] |= 0x40000 | 0x80000;
			b.writeInt(packed(it.prevClose));
			b.writeInt(packed(it.prevSettle));
		}
		f[0] |= 0x100000 | 0x200000;
		b.writeInt(packed(it.lastVolume));
		b.writeInt(packed(it.volume));
		if (full) {
			f[0] |= 0x800000;
			b.writeInt(packed(it.prevInterest));
		}
		f[0] |= 0x2000000 | 0x4000000;
		b.writeInt(packed(it.openInterest));
		// the day's change of open interest for futures (the contract page's 仓差), else the turnover
		Market m = (Market) markets.elementAt(it.market - 1);
		b.writeInt(packed(m.kind == 0 || m.kind == 20 ? it.openInterest - it.prevInterest : it.amount));
		// one level of bids and asks: a tick either side of the price
		double step = Math.pow(10, -it.decimals);
		f[1] |= 0x8 | 0x8000;
		b.writeInt(packed(it.price - step));
		b.writeInt(packed(3 + it.volume % 40));
		f[2] |= 0x80 | 0x80000;
		b.writeInt(packed(it.price + step));
		b.writeInt(packed(5 + it.volume % 30));
		int head = 8 + CODE + 16;
		out.writeShort(head + s1.size() + s2.size());
		out.writeShort(head);
		out.writeShort(head + s1.size());
		out.writeShort(it.market);
		out.write(text(it.code, CODE, "US-ASCII"));
		for (int i = 0; i < 4; i++) {
			out.writeInt(f[i]);
		}
		out.write(s1.toByteArray());
		out.write(s2.toByteArray());
	}

	private void send(Link link, short type, int flags, byte mode, int index, ByteArrayOutputStream body)
			throws IOException {
		DataOutputStream out = link.out;
		out.writeByte(94);
		out.writeByte(1);
		out.writeByte(LEVEL);
		out.writeInt(15 + body.size());
		out.writeInt(15 + body.size());
		out.writeShort(type);
		out.writeInt(flags);
		out.writeByte(mode);
		out.writeInt(index);
		out.writeInt(now());
		body.writeTo(out);
		out.flush();
	}

	/** Sets the last price of an instrument as a trade at that price would, and pushes it. */
	public synchronized void setPrice(String code, float price) {
		Item it = (Item) items.get(code);
		boolean extremes = price > it.high || price < it.low;
		it.price = price;
		it.high = Math.max(it.high, price);
		it.low = Math.min(it.low, price);
		it.lastVolume = 1 + random.nextInt(20);
		it.volume += it.lastVolume;
		it.amount += it.lastVolume * price;
		it.openInterest += random.nextInt(11) - 5;
		Tick tick = addTick(it, System.currentTimeMillis() / 1000, price, it.lastVolume);
		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);
			if (link.loggedIn && link.pushed.contains(it)) {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					writeRecord(new DataOutputStream(bytes), it, false, extremes);
					send(link, (short) 250, 0x8800, (byte) 0, 0, bytes);
				} catch (IOException e) {
					// the link is closing; its reader thread drops it
				}
			}
			if (link.loggedIn && link.detailed == it) {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(bytes);
					key(out, it);
					writeTick(out, tick, ((Tick) it.ticks.elementAt(Math.max(0, it.ticks.size() - 2))).price);
					send(link, (short) 251, 0, (byte) 0, 0, bytes);
				} catch (IOException e) {
					// as above
				}
			}
		}
		if (it.option == null) {
			repriceOptions(it);
		}
		if (trades != null) {
			trade(it);
		}
	}

	/** Prices the trade stand-in's instruments from these quotes: the current prices now, then every move. */
	public synchronized void feedTrades(TradeServer trades) {
		this.trades = trades;
		for (int i = 0; i < order.size(); i++) {
			trade((Item) order.elementAt(i));
		}
	}

	// the price as the quote lists show it, for an instrument the trade stand-in has
	private void trade(Item it) {
		try {
			trades.setPrice(it.code, Double.parseDouble(String.valueOf(it.price)));
		} catch (IllegalArgumentException e) {
			// not traded there
		}
	}

	// a timer move: one instrument up or down by up to three ticks
	private synchronized void moveOne() {
		Item it = (Item) order.elementAt(random.nextInt(order.size()));
		double step = Math.pow(10, -it.decimals) * (it.decimals == 0 ? 1 : 2);
		setPrice(it.code, (float) (it.price + step * (random.nextInt(7) - 3)));
	}

	// The news (1001 titles and texts, 1002 an instrument's news title, 1150 errors), the info
	// centre (1010 types, 1011 a type's list, 1012 an item) and F10 (1020): requests and replies
	// are fields each ended by U+0001, from stubs/news-data.properties. A second log-in with an
	// account kicks the link that had it (4, the text) and closes it.
	public static final String NEWS_DATA = "stubs/news-data.properties";
	private static final String SEP = "\u0001";
	private static final String[] NEWS_COLUMNS = { "InfoIndex", "DataType", "InfoType", "ChildDataType", "Content",
			"UpdateTime", "BeginPos", "TotalCount" };
	private Properties news;
	private final Hashtable accounts = new Hashtable(); // Link -> account

	private void kickOthers(Link link, String account) throws IOException {
		for (int i = 0; i < links.size(); i++) {
			Link other = (Link) links.elementAt(i);
			if (other != link && account.equals(accounts.get(other))) {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				text.write(("您的账号" + account + "已在其他地方登录，本机已断开行情连接").getBytes("UTF-8"));
				send(other, (short) 4, 0, (byte) 0, 0, text);
				other.socket.close();
				accounts.remove(other);
			}
		}
		accounts.put(link, account);
	}

	/** Adds an item to a type of the info centre, as the newest; returns its id. */
	public synchronized int postInfo(String type, String title, String content) throws IOException {
		newsData();
		int id = 1;
		while (news.getProperty("info." + id) != null) {
			id++;
		}
		news.setProperty("info." + id, type + "|" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())
				+ "|" + title + "|" + content);
		return id;
	}

	private Properties newsData() throws IOException {
		if (news == null) {
			news = load(NEWS_DATA);
		}
		return news;
	}

	// news.<id>=<parent>|<time>|<title>|<text> ; the children of a node, in id order
	private Vector children(int parent) throws IOException {
		Vector v = new Vector();
		for (int id = 1; newsData().getProperty("news." + id) != null; id++) {
			if (Integer.parseInt(node(id)[0]) == parent) {
				v.addElement(Integer.valueOf(id));
			}
		}
		return v;
	}

	private String[] node(int id) throws IOException {
		String n = newsData().getProperty("news." + id);
		return n == null ? null : n.split("\\|", -1);
	}

	private static String fields(String[] f) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < f.length; i++) {
			b.append(f[i]).append(SEP);
		}
		return b.toString();
	}

	private void answerText(Link link, short type, int flags, byte mode, int index, DataInputStream in, int length)
			throws IOException {
		byte[] body = new byte[length];
		in.readFully(body);
		String[] req = new String(body, "UTF-8").split(SEP, -1);
		StringBuffer reply = new StringBuffer();
		if (type == 1001) {
			int id = Integer.parseInt(req[1]);
			int begin = Integer.parseInt(req[2]);
			String[] n = node(id);
			if (id != 0 && n == null) {
				error(link, flags, mode, index, "资讯" + id + "不存在");
				return;
			}
			if (req[0].equals("0") && begin == 0 && n[3].length() > 0) {
				// an item's text
				reply.append(fields(new String[] { "0", "1", "" + NEWS_COLUMNS.length })).append(fields(NEWS_COLUMNS));
				reply.append(fields(new String[] { "" + id, "2", "1", "2", n[3], n[1], "0", "1" }));
			} else {
				// the titles under the node (top), or more of those beside it
				Vector all = children(req[0].equals("1") ? id : Integer.parseInt(n[0]));
				Vector page = cut(all, begin, Integer.parseInt(req[3]));
				reply.append(fields(new String[] { "0", "" + Math.max(1, page.size()), "" + NEWS_COLUMNS.length }));
				reply.append(fields(NEWS_COLUMNS));
				for (int i = 0; i < page.size(); i++) {
					int c = ((Integer) page.elementAt(i)).intValue();
					String[] cn = node(c);
					reply.append(fields(new String[] { "" + c, "1", "1", children(c).size() > 0 ? "1" : "2", cn[2], cn[1],
							"" + begin, "" + all.size() }));
				}
				if (page.size() == 0) {
					// no rows: a TotalCount of 0 tells there is no more
					reply.append(fields(new String[] { "", "", "", "", "", "", "" + begin, "0" }));
				}
			}
		} else if (type == 1002) {
			String id = newsData().getProperty("code." + req[0], "0");
			String[] n = node(Integer.parseInt(id));
			reply.append(fields(new String[] { "0", "1", "3", "InfoIndex", "Content", "Code", id, n == null ? "" : n[2], req[0] }));
		} else if (type == 1010) {
			Vector types = new Vector();
			for (int i = 1; newsData().getProperty("infotype." + i) != null; i++) {
				types.addElement(newsData().getProperty("infotype." + i));
			}
			reply.append(types.size()).append(SEP);
			for (int i = 0; i < types.size(); i++) {
				reply.append(fields(((String) types.elementAt(i)).split(":")));
			}
		} else if (type == 1011) {
			// info.<id>=<type>|<time>|<title>|<content>, newest (highest id) first
			Vector all = new Vector();
			for (int id = 1; newsData().getProperty("info." + id) != null; id++) {
				if (newsData().getProperty("info." + id).startsWith(req[0] + "|")) {
					all.insertElementAt(Integer.valueOf(id), 0);
				}
			}
			int anchor = Integer.parseInt(req[1]);
			boolean older = req[2].equals("1");
			Vector page = new Vector();
			for (int i = 0; i < all.size(); i++) {
				int id = ((Integer) all.elementAt(i)).intValue();
				if (anchor == 0 || (older ? id < anchor : id > anchor)) {
					page.addElement(Integer.valueOf(id));
				}
			}
			page = older ? cut(page, 0, Integer.parseInt(req[3])) : cut(page, Math.max(0, page.size() - Integer.parseInt(req[3])), Integer.parseInt(req[3]));
			reply.append(fields(new String[] { req[0], req[1], req[2], "" + all.size(), "" + page.size() }));
			for (int i = 0; i < page.size(); i++) {
				String[] it = newsData().getProperty("info." + page.elementAt(i)).split("\\|", -1);
				reply.append(fields(new String[] { "" + page.elementAt(i), it[1], it[2] }));
			}
		} else if (type == 1012) {
			String item = newsData().getProperty("info." + req[0]);
			if (item == null) {
				error(link, flags, mode, index, "信息" + req[0] + "不存在");
				return;
			}
			String[] it = item.split("\\|", -1);
			reply.append(fields(new String[] { req[0], it[2], it[1], it[3] }));
		} else if (type == 1020) {
			reply.append(fields(new String[] { req[0], newsData().getProperty("f10." + req[0], "") }));
		} else {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(reply.toString().getBytes("UTF-8"));
		send(link, type, flags, mode, index, bytes);
	}

	private void error(Link link, int flags, byte mode, int index, String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(fields(new String[] { "0", "1", "1", "ErrMsg", text }).getBytes("UTF-8"));
		send(link, (short) 1150, flags, mode, index, bytes);
	}

	// the contract page: the price series and what is made from it

	/** One trade: when (seconds since 1970), its price, its lots and the open interest after it. */
	private static final class Tick {
		long time;
		float price;
		long volume;
		long interest;
	}

	private static final int HISTORY_DAYS = 60;
	// the most bars a reply holds
	private static final int BARS = 200;

	// The weekdays before today get a trade every half hour of their sessions, walking back from
	// the last close; today starts with the opening trade once the first session began.
	private void series(Item it, Market m) {
		Random r = new Random(it.code.hashCode());
		long today = midnight(System.currentTimeMillis() / 1000);
		Vector times = new Vector();
		Calendar c = Calendar.getInstance();
		for (int d = HISTORY_DAYS; d >= 1; d--) {
			c.setTimeInMillis(today * 1000);
			c.add(Calendar.DATE, -d);
			int weekday = c.get(Calendar.DAY_OF_WEEK);
			for (int k = 0; weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY && k < m.sessions.length; k += 2) {
				for (int min = m.sessions[k]; min < m.sessions[k + 1]; min += 30) {
					times.addElement(Long.valueOf(c.getTimeInMillis() / 1000 + min * 60L));
				}
			}
		}
		double step = Math.pow(10, -it.decimals);
		double price = it.prevClose;
		long interest = it.prevInterest;
		Tick[] past = new Tick[times.size()];
		for (int i = past.length - 1; i >= 0; i--) {
			past[i] = new Tick();
			past[i].time = ((Long) times.elementAt(i)).longValue();
			past[i].price = (float) price;
			past[i].volume = 20 + r.nextInt(400);
			past[i].interest = interest;
			price = Math.max(step, price + step * Math.round(price * 0.003 * r.nextGaussian() / step));
			interest = Math.max(0, interest + r.nextInt(201) - 100);
		}
		for (int i = 0; i < past.length; i++) {
			it.ticks.addElement(past[i]);
		}
		if (today + m.sessions[0] * 60L <= System.currentTimeMillis() / 1000) {
			addTick(it, today + m.sessions[0] * 60L, it.open, 0);
		}
	}

	private static Tick addTick(Item it, long time, float price, long volume) {
		Tick t = new Tick();
		t.time = time;
		t.price = price;
		t.volume = volume;
		t.interest = it.openInterest;
		it.ticks.addElement(t);
		return t;
	}

	// 150, 156, 152 and 151; false for any other message
	private boolean answerChart(Link link, short type, byte mode, DataInputStream in, DataOutputStream out)
			throws IOException {
		if (type != 150 && type != 156 && type != 152 && type != 151) {
			return false;
		}
		in.readShort();
		byte[] code = new byte[CODE];
		in.readFully(code);
		Item it = (Item) items.get(new String(code, "US-ASCII").trim());
		if (it == null) {
			return false;
		}
		Market m = (Market) markets.elementAt(it.market - 1);
		if (type == 150 || type == 156) {
			// 150: the period of KLineController.toPeriodCode; 156: unit 1 minutes or 0 days, and their count
			int period = in.readByte();
			in.readByte();
			int count = type == 156 ? in.readShort() : 0;
			in.readByte();
			in.readByte();
			long from = mode == 1 ? time(in.readInt()) : 0;
			Vector all;
			if (type == 156) {
				all = period == 1 ? bars(it, m, count, 0, 0) : bars(it, m, 0, 12, count);
			} else {
				int[] minutes = { 0, 1, 5, 60, 3, 15, 30, 120, 240 };
				all = period < minutes.length ? bars(it, m, minutes[period], 0, 0) : bars(it, m, 0, period, 0);
			}
			key(out, it);
			out.writeByte(period);
			if (type == 156) {
				out.writeShort(count);
			}
			out.writeByte(0);
			out.writeInt(0);
			out.writeByte(0);
			for (int i = Math.max(0, all.size() - BARS); i < all.size(); i++) {
				double[] bar = (double[]) all.elementAt(i);
				if ((long) bar[0] >= from) {
					out.writeInt(dos((long) bar[0]));
					for (int k = 1; k < 7; k++) {
						out.writeInt(packed(bar[k]));
					}
				}
			}
		} else if (type == 152) {
			// from, to: minutes of the day asked for
			in.readByte();
			in.readByte();
			int from = in.readShort();
			int to = in.readShort();
			int day = in.readInt();
			key(out, it);
			out.writeInt(packed(it.prevClose));
			out.writeInt(packed(it.prevSettle));
			out.writeInt(day);
			out.writeByte(0);
			long start = time(day);
			double volume = 0, amount = 0;
			for (int i = 0; i < it.ticks.size(); i++) {
				Tick t = (Tick) it.ticks.elementAt(i);
				if (midnight(t.time) != start) {
					continue;
				}
				volume += t.volume;
				amount += t.volume * (double) t.price;
				Tick next = i + 1 < it.ticks.size() ? (Tick) it.ticks.elementAt(i + 1) : null;
				int minute = (int) ((t.time - start) / 60);
				if (next != null && (next.time - start) / 60 == minute) {
					continue;
				}
				// the minute's last trade, with the lots of the whole minute
				long lots = 0;
				for (int k = i; k >= 0 && (((Tick) it.ticks.elementAt(k)).time - start) / 60 == minute; k--) {
					lots += ((Tick) it.ticks.elementAt(k)).volume;
				}
				if (minute >= from && minute <= to) {
					out.writeShort(minute);
					out.writeInt(packed(t.price));
					out.writeInt(packed(volume == 0 ? t.price : amount / volume));
					out.writeInt(packed(lots));
					out.writeInt(packed(t.interest));
				}
			}
		} else {
			// the last count of today's ticks, oldest first; their successors are pushed (251)
			in.readByte();
			in.readByte();
			int count = in.readShort();
			key(out, it);
			out.writeInt(packed(it.prevClose));
			out.writeInt(packed(it.prevSettle));
			out.writeInt(0);
			out.writeInt(0);
			out.writeByte(0);
			long today = midnight(System.currentTimeMillis() / 1000);
			int first = it.ticks.size();
			while (first > 0 && it.ticks.size() - first < count && ((Tick) it.ticks.elementAt(first - 1)).time >= today) {
				first--;
			}
			for (int i = first; i < it.ticks.size(); i++) {
				writeTick(out, (Tick) it.ticks.elementAt(i), ((Tick) it.ticks.elementAt(Math.max(0, i - 1))).price);
			}
			link.detailed = it;
		}
		return true;
	}

	/**
	 * The bars of the series, as double[] {time, open, high, low, close, volume, amount}: of n
	 * session minutes counted from each day's first minute, or of days (unit 10 a day, 11 a week,
	 * 20 a month, 12 days trading days counted back from the last). amount is the open interest
	 * for futures and the turnover otherwise.
	 */
	private static Vector bars(Item it, Market m, int minutes, int unit, int days) {
		Vector bars = new Vector();
		Vector dayList = new Vector();
		for (int i = 0; i < it.ticks.size(); i++) {
			Long day = Long.valueOf(midnight(((Tick) it.ticks.elementAt(i)).time));
			if (!dayList.contains(day)) {
				dayList.addElement(day);
			}
		}
		Calendar c = Calendar.getInstance();
		long lastKey = -1;
		double[] bar = null;
		for (int i = 0; i < it.ticks.size(); i++) {
			Tick t = (Tick) it.ticks.elementAt(i);
			long day = midnight(t.time);
			c.setTimeInMillis(day * 1000);
			long key;
			long start = day;
			if (minutes > 0) {
				int index = sessionMinute(m, (int) ((t.time - day) / 60)) / minutes * minutes;
				key = day * 10000 + index;
				start = day + clockMinute(m, index) * 60L;
			} else if (unit == 11) {
				key = c.get(Calendar.YEAR) * 100 + c.get(Calendar.WEEK_OF_YEAR);
			} else if (unit == 20) {
				key = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
			} else if (unit == 12) {
				key = (dayList.size() - 1 - dayList.indexOf(Long.valueOf(day))) / Math.max(1, days);
			} else {
				key = day;
			}
			if (bar == null || key != lastKey) {
				bar = new double[] { start, t.price, t.price, t.price, t.price, 0, 0 };
				bars.addElement(bar);
				lastKey = key;
			}
			bar[2] = Math.max(bar[2], t.price);
			bar[3] = Math.min(bar[3], t.price);
			bar[4] = t.price;
			bar[5] += t.volume;
			bar[6] = m.kind == 0 || m.kind == 20 ? t.interest : bar[6] + t.volume * (double) t.price;
		}
		return bars;
	}

	// session minutes of the day before this minute of the day
	private static int sessionMinute(Market m, int minute) {
		int n = 0;
		for (int k = 0; k < m.sessions.length && minute >= m.sessions[k]; k += 2) {
			n += Math.min(minute, m.sessions[k + 1] - 1) - m.sessions[k] + (minute >= m.sessions[k + 1] ? 1 : 0);
		}
		return n;
	}

	// the minute of the day of a day's n-th session minute
	private static int clockMinute(Market m, int n) {
		for (int k = 0; k < m.sessions.length; k += 2) {
			if (n < m.sessions[k + 1] - m.sessions[k]) {
				return m.sessions[k] + n;
			}
			n -= m.sessions[k + 1] - m.sessions[k];
		}
		return m.sessions[m.sessions.length - 1] - 1;
	}

	private static void key(DataOutputStream out, Item it) throws IOException {
		out.writeShort(it.market);
		out.write(text(it.code, CODE, "US-ASCII"));
	}

	// TickRecord: time, price, lots, open interest, 2 for a trade at or above the one before, else 1.
	// TradeGrid shows each tick's hour 8 hours on, so the hour is sent 8 back (on the trade's day).
	private static void writeTick(DataOutputStream out, Tick t, float before) throws IOException {
		int time = dos(t.time);
		out.writeInt(time & ~(0x1f << 12) | (((time >> 12) & 0x1f) + 16) % 24 << 12);
		out.writeShort(0);
		out.writeInt(packed(t.price));
		out.writeInt(packed(t.volume));
		out.writeInt(packed(t.interest));
		out.writeByte(t.price >= before ? 2 : 1);
	}

	private static long midnight(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	// packed as now() packs the server time
	private static int dos(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000);
		return c.get(Calendar.SECOND) | c.get(Calendar.MINUTE) << 6 | c.get(Calendar.HOUR_OF_DAY) << 12
				| c.get(Calendar.DAY_OF_MONTH) << 17 | (c.get(Calendar.MONTH) + 1) << 22 | (c.get(Calendar.YEAR) - 1980) << 26;
	}

	private static long time(int dos) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(((dos >> 26) & 0x3f) + 1980, ((dos >> 22) & 0xf) - 1, (dos >> 17) & 0x1f, (dos >> 12) & 0x1f, (dos >> 6) & 0x3f,
				dos & 0x3f);
		return c.getTimeInMillis() / 1000;
	}

	// the option chain: series.<index>=<option market>:<underlying>:<product>:<lowest strike>:
	// <highest>:<step>:<days from the start to expiry>:<exercise 1 American, 2 European>:<contract
	// ratio>; each strike has a call (unit 2) and a put (unit 1)

	private static final class Series {
		int index;
		short market;
		Item underlying;
		String product;
		int expiry; // yyyyMMdd
		short exercise;
		float ratio;
		Vector options = new Vector(); // by strike, the call before the put
	}

	private static final class Option {
		Series series;
		float strike;
		short unit;
	}

	private final Vector chains = new Vector(); // the Series

	private void options(Properties data) {
		for (int n = 1; data.getProperty("series." + n) != null; n++) {
			String[] p = data.getProperty("series." + n).split(":");
			Series s = new Series();
			s.index = n;
			s.market = Short.parseShort(p[0]);
			s.underlying = (Item) items.get(p[1]);
			s.product = p[2];
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, Integer.parseInt(p[6]));
			s.expiry = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
			s.exercise = Short.parseShort(p[7]);
			s.ratio = Float.parseFloat(p[8]);
			int step = Integer.parseInt(p[5]);
			for (int k = Integer.parseInt(p[3]); k <= Integer.parseInt(p[4]); k += step) {
				for (int unit = 2; unit >= 1; unit--) {
					Item o = new Item();
					o.option = new Option();
					o.option.series = s;
					o.option.strike = k;
					o.option.unit = (short) unit;
					o.code = s.underlying.code + (unit == 2 ? "-C-" : "-P-") + k;
					o.name = s.underlying.name + (unit == 2 ? "购" : "沽") + k;
					o.market = s.market;
					o.decimals = s.underlying.decimals + 1;
					o.price = optionPrice(o);
					o.prevSettle = o.prevClose = o.open = o.high = o.low = o.price;
					items.put(o.code, o);
					s.options.addElement(o);
					series(o, (Market) markets.elementAt(o.market - 1));
				}
			}
			chains.addElement(s);
		}
	}

	// intrinsic value from the underlying's price, and time value that is largest at the money
	private static float optionPrice(Item o) {
		float s = o.option.series.underlying.price;
		double intrinsic = Math.max(0, o.option.unit == 2 ? s - o.option.strike : o.option.strike - s);
		double time = Math.max(0, s * 0.04 - Math.abs(s - o.option.strike) * 0.25);
		double step = Math.pow(10, -o.decimals);
		return (float) (Math.max(1, Math.round((intrinsic + time) / step)) * step);
	}

	private void repriceOptions(Item underlying) {
		for (int i = 0; i < chains.size(); i++) {
			Series s = (Series) chains.elementAt(i);
			for (int j = 0; s.underlying == underlying && j < s.options.size(); j++) {
				Item o = (Item) s.options.elementAt(j);
				setPrice(o.code, optionPrice(o));
			}
		}
	}

	// 60: {"res":[{"market":<option market>,"symname":[{"name":<product>,"symname":[{"market":
	// "<underlying's market>","code":<underlying>,"index":<series>,"showname":<underlying>}]}]}]}
	private ByteArrayOutputStream marketList() throws IOException {
		StringBuffer json = new StringBuffer("{\"res\":[");
		Vector done = new Vector();
		for (int i = 0; i < chains.size(); i++) {
			Short market = Short.valueOf(((Series) chains.elementAt(i)).market);
			if (done.contains(market)) {
				continue;
			}
			json.append(done.isEmpty() ? "" : ",").append("{\"market\":").append(market).append(",\"symname\":[");
			done.addElement(market);
			String sep = "";
			for (int j = 0; j < chains.size(); j++) {
				Series s = (Series) chains.elementAt(j);
				if (s.market == market.shortValue()) {
					json.append(sep).append("{\"name\":\"").append(s.product).append("\",\"symname\":[{\"market\":\"")
							.append(s.underlying.market).append("\",\"code\":\"").append(s.underlying.code)
							.append("\",\"index\":").append(s.index).append(",\"showname\":\"").append(s.underlying.code)
							.append("\"}]}");
					sep = ",";
				}
			}
			json.append("]}");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(json.append("]}").toString().getBytes("UTF-8"));
		return bytes;
	}

	// 61: the series index of option market m; mode 2 its calls, 1 its puts, by strike. A 37-byte
	// head (market, series, mode, count, then zeros) goes before the records.
	private void answerChain(Link link, int flags, byte mode, int index, DataInputStream in) throws IOException {
		int market = in.readInt();
		Vector chain = new Vector();
		for (int i = 0; i < chains.size(); i++) {
			Series s = (Series) chains.elementAt(i);
			for (int j = 0; s.index == index && s.market == market && j < s.options.size(); j++) {
				Item o = (Item) s.options.elementAt(j);
				if (o.option.unit == mode) {
					chain.addElement(o);
				}
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(market);
		out.writeInt(index);
		out.writeByte(mode);
		out.writeInt(chain.size());
		out.write(new byte[24]);
		writeItems(out, chain);
		send(link, (short) 61, flags, mode, index, bytes);
	}
}
