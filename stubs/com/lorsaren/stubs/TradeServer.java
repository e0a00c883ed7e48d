/*
 * Stand-in for the futures trade server that TradeController talks to through TradeConnection:
 * log-in (200, 202), settlement bill (204), heartbeat (99), password change (210), orders (301,
 * 302, 310), queries (501 orders, 502 trades, 503 positions, 504 funds, 508 cancellable orders),
 * bank transfers (601-603) and condition orders (701, 702, 802, 808). One persistent connection
 * per client, one request at a time: the frame TcpConnection.send writes (key-scrambled body)
 * comes in, one frame of the same kind goes out. Bodies are U+0001 separated fields as
 * ProtocolUtil builds them and FieldParser reads them: session, function, key count N, row count,
 * charset, N keys, then the rows of N values; a reply carrying error_no is a refusal, -1 a lost
 * session. Exchanges, instruments, accounts, bank accounts and carried positions come from
 * stubs/trade-data.properties; sessions, prices, orders, trades, transfers and condition orders
 * then live in memory. An order fills at its own price when that crosses the last price, else it
 * rests; setPrice moves a price, fills resting orders and triggers condition orders. With the
 * quote stand-in (QuoteServer.feedTrades) the prices are its prices, and each of its moves.
 */
package com.lorsaren.stubs;

import com.quadavex.TcpConnection;
import com.search.Codec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public final class TradeServer implements Runnable {
	public static final String DATA = "stubs/trade-data.properties";
	public static final int DEFAULT_PORT = 18630;

	private static final String SEP = "\u0001";
	private static final String FUNCS = "99,200,202,204,210,301,302,310,501,502,503,504,508,601,602,603,701,702,802,808";
	private static final String[] RESULT = { "error_no", "error_info" };
	private static final String[] ORDER_KEYS = { "entrust_no", "stock_account", "stock_name", "stock_code",
			"entrust_bs", "entrust_price", "entrust_amount", "entrust_status", "exchange_type", "eo_flag", "sys_no",
			"time", "entrust_status_name" };
	private static final String[] TRADE_KEYS = { "entrust_no", "stock_code", "entrust_bs", "eo_flag",
			"business_price", "business_amount", "time" };
	private static final String[] POSITION_KEYS = { "stock_code", "exchange_type", "current_amount", "enable_amount",
			"buy_hold", "buy_hold_today", "sell_hold", "sell_hold_today", "buy_price_avg", "sell_price_avg", "sh_flag",
			"entrust_bs", "eo_flag", "income_balance" };
	private static final String[] FUND_KEYS = { "enable_balance", "buy_bail", "sell_bail", "income_balance",
			"close_balance", "interest" };
	private static final String[] BANK_KEYS = { "fund_account", "bank_code", "bank_name", "bank_account", "bank_type",
			"bank_type_name", "money_code", "bank_branch_id" };
	private static final String[] TRANSFER_KEYS = { "serial_no", "opt_time", "bank_code", "bank_account", "bank_name",
			"opt_type", "amount", "opt_status", "opt_result" };
	private static final String[] COND_KEYS = { "stock_code", "cond_comp_type", "cond_comp_price", "entrust_bs",
			"eo_flag", "entrust_price", "entrust_amount", "cond_state_name", "entrust_status_name", "cond_valid_type",
			"cond_no", "sys_no" };

	private int port;
	private ServerSocket server;
	private final SecureRandom random = new SecureRandom();
	private final String[][] exchanges; // name, exchange_type, seat name, holder_id
	private final Hashtable instruments = new Hashtable(); // code -> Instrument
	private final Hashtable accounts = new Hashtable(); // id -> Account
	private final Hashtable sessions = new Hashtable(); // session id -> Account
	private int entrustNo = 1000;
	private int serialNo = 5000;
	private int condNo = 0;

	static final class Instrument {
		String code, exchange, name;
		double last, high, low, tick, rate;
		int mult;
	}

	static final class Account {
		String id, password, name;
		double balance, closeProfit;
		Vector banks = new Vector(), positions = new Vector(), orders = new Vector(), trades = new Vector(),
				transfers = new Vector(), conds = new Vector();
	}

	static final class Bank {
		String code, name, account, money, password;
		double balance;
	}

	static final class Position {
		String code, bs;
		int qty, today, frozen; // frozen: held by resting close orders
		double avg;
	}

	static final class Order {
		String no, code, bs, eo, time, status = "2"; // 2 reported, 8 filled, 6 cancelled
		double price;
		int amount;
	}

	static final class Cond {
		String no, code, bs, eo, priceType, price, compType, compPrice, state = "未触发", orderNo = "", refusal = "";
		int amount;
	}

	public TradeServer(String dataPath, int port) throws IOException {
		this(load(dataPath), port);
	}

	public TradeServer(Properties data, int port) {
		this.port = port;
		exchanges = list(data.getProperty("exchanges", ""), 4);
		Enumeration names = data.propertyNames();
		while (names.hasMoreElements()) {
			String key = (String) names.nextElement();
			String[] v = (data.getProperty(key) + "::::::::").split(":");
			if (key.startsWith("instrument.")) {
				Instrument in = new Instrument();
				in.code = key.substring(11);
				in.exchange = v[0];
				in.name = v[1];
				in.last = num(v[2]);
				in.high = num(v[3]);
				in.low = num(v[4]);
				in.tick = num(v[5]);
				in.rate = num(v[6]);
				in.mult = intOf(v[7]);
				instruments.put(in.code, in);
			} else if (key.startsWith("account.")) {
				Account a = new Account();
				a.id = key.substring(8);
				a.password = v[0];
				a.name = v[1];
				a.balance = num(v[2]);
				accounts.put(a.id, a);
			}
		}
		Enumeration all = accounts.elements();
		while (all.hasMoreElements()) {
			Account a = (Account) all.nextElement();
			String[][] b = list(data.getProperty("bank." + a.id, ""), 6);
			for (int i = 0; i < b.length; i++) {
				Bank k = new Bank();
				k.code = b[i][0];
				k.name = b[i][1];
				k.account = b[i][2];
				k.money = b[i][3];
				k.balance = num(b[i][4]);
				k.password = b[i][5];
				a.banks.addElement(k);
			}
			String[][] p = list(data.getProperty("position." + a.id, ""), 4);
			for (int i = 0; i < p.length; i++) {
				Position s = new Position();
				s.code = p[i][0];
				s.bs = p[i][1];
				s.qty = intOf(p[i][2]);
				s.avg = num(p[i][3]);
				a.positions.addElement(s);
			}
		}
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

	/** The port listened on (the chosen one when constructed with 0). */
	public int getPort() {
		return port;
	}

	public synchronized void start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		port = server.getLocalPort();
		Thread t = new Thread(this, "trade-stub");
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

	/**
	 * Moves an instrument's last price (and high/low), then fills the resting orders it crosses
	 * and triggers the condition orders it meets.
	 */
	public synchronized void setPrice(String code, double price) {
		Instrument in = (Instrument) instruments.get(code);
		if (in == null) {
			throw new IllegalArgumentException("no instrument " + code);
		}
		in.last = price;
		in.high = Math.max(in.high, price);
		in.low = in.low > 0 ? Math.min(in.low, price) : price;
		Enumeration all = accounts.elements();
		while (all.hasMoreElements()) {
			Account a = (Account) all.nextElement();
			for (int i = 0; i < a.orders.size(); i++) {
				Order o = (Order) a.orders.elementAt(i);
				if (o.code.equals(code) && "2".equals(o.status) && crosses(o, price)) {
					fill(a, o);
				}
			}
			for (int i = 0; i < a.conds.size(); i++) {
				Cond c = (Cond) a.conds.elementAt(i);
				boolean met = "0".equals(c.compType) ? price <= num(c.compPrice) : price >= num(c.compPrice);
				if (c.code.equals(code) && "未触发".equals(c.state) && met) {
					c.state = "已触发";
					boolean market = !"0".equals(c.priceType) || !(num(c.price) > 0);
					c.refusal = place(a, c.code, exchangeType(in), c.bs, c.eo, market, c.price, String.valueOf(c.amount));
					if (c.refusal == null) {
						c.orderNo = ((Order) a.orders.lastElement()).no;
						c.refusal = "";
					}
				}
			}
		}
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
				}, "trade-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	// requests in, one reply each, until the client closes
	private void serve(Socket c) {
		try {
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			String body;
			while ((body = read(in)) != null) {
				out.write(frame(answer(body)));
				out.flush();
			}
		} catch (IOException e) {
			// the client went away or sent a broken frame
		} finally {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	// " \r\nContent-Length:N\r\nencrypt-key:K\r\n\r\n" and N body bytes, xor-ed with K and bit-swapped
	private static String read(DataInputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
			if ((b = in.read()) < 0 || head.size() > 1024) {
				return null;
			}
			head.write(b);
		}
		String[] lines = head.toString("ISO-8859-1").split("\r\n");
		int length = -1;
		String key = "";
		for (int i = 0; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			String name = colon < 0 ? "" : lines[i].substring(0, colon).trim();
			if (name.equalsIgnoreCase("Content-Length")) {
				length = intOf(lines[i].substring(colon + 1).trim());
			} else if (name.equalsIgnoreCase("encrypt-key")) {
				key = lines[i].substring(colon + 1).trim();
			}
		}
		if (length < 0 || length > 1 << 20) {
			return null;
		}
		byte[] body = new byte[length];
		in.readFully(body);
		if (key.length() > 0) {
			Codec.decrypt(body, length, key.getBytes());
		}
		return new String(body, "UTF-8");
	}

	// the reply frame as TradeConnection.receive reads it: one space after each colon
	private byte[] frame(String reply) throws IOException {
		byte[] body = reply.getBytes("UTF-8");
		String key = String.valueOf(random.nextInt(10000000));
		TcpConnection.xorWithKey(body, body.length, key.getBytes());
		TcpConnection.scrambleBits(body, body.length);
		byte[] head = ("Content-Length: " + body.length + "\r\nencrypt-key: " + key + "\r\n\r\n").getBytes("ISO-8859-1");
		byte[] all = new byte[head.length + body.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(body, 0, all, head.length, body.length);
		return all;
	}

	private synchronized String answer(String body) {
		String[] f = body.split(SEP, -1);
		if (f.length < 5) {
			return result("0", "2", "1", "请求格式错误");
		}
		String sid = f[0];
		String fn = f[1];
		int n = Math.max(0, intOf(f[2]));
		Hashtable p = new Hashtable();
		for (int i = 0; i < n; i++) {
			p.put(at(f, 5 + i), at(f, 5 + n + i)); // values the client left out count as ""
		}
		if (fn.equals("200")) {
			Account a = (Account) accounts.get(get(p, "account"));
			if (a == null || !a.password.equals(get(p, "password"))) {
				return result("0", fn, "1", "账号或密码错误");
			}
			String id = String.valueOf(100000000 + random.nextInt(900000000));
			sessions.put(id, a);
			return reply(id, fn, new String[] { "fund_account", "client_name", "func_enum" },
					one(new String[] { a.id, a.name, FUNCS }));
		}
		Account a = (Account) sessions.get(sid);
		if (a == null) {
			return result(sid, fn, "-1", "登录已失效，请重新登录");
		}
		if (fn.equals("99")) {
			return result(sid, fn, "0", "");
		}
		if (fn.equals("202")) {
			Vector rows = new Vector();
			for (int i = 0; i < exchanges.length; i++) {
				rows.addElement(new String[] { exchanges[i][1], exchanges[i][1] + a.id, exchanges[i][2],
						exchanges[i][3] });
			}
			return reply(sid, fn, new String[] { "account_type", "account", "seat_no", "holder_id" }, rows);
		}
		if (fn.equals("204")) {
			return reply(sid, fn, new String[] { "settlement_text" }, bill(a));
		}
		if (fn.equals("210")) {
			if (!a.password.equals(get(p, "password"))) {
				return result(sid, fn, "1", "原交易密码错误");
			}
			if (get(p, "new_password").length() == 0) {
				return result(sid, fn, "1", "新密码不能为空");
			}
			a.password = get(p, "new_password");
			return result(sid, fn, "0", "交易密码修改成功");
		}
		if (fn.equals("301")) {
			String refusal = place(a, get(p, "stock_code"), get(p, "exchange_type"), get(p, "entrust_bs"),
					get(p, "eo_flag"), !"0".equals(get(p, "entrust_price_type")), get(p, "entrust_price"),
					get(p, "entrust_amount"));
			if (refusal != null) {
				return result(sid, fn, "1", refusal);
			}
			return reply(sid, fn, new String[] { "entrust_no" },
					one(new String[] { ((Order) a.orders.lastElement()).no }));
		}
		if (fn.equals("302")) {
			for (int i = 0; i < a.orders.size(); i++) {
				Order o = (Order) a.orders.elementAt(i);
				if (o.no.equals(get(p, "entrust_no"))) {
					if (!"2".equals(o.status)) {
						return result(sid, fn, "1", "委托" + statusName(o.status) + "，不能撤单");
					}
					o.status = "6";
					if (!"0".equals(o.eo)) {
						find(a, o.code, opposite(o.bs)).frozen -= o.amount;
					}
					return result(sid, fn, "0", "撤单成功");
				}
			}
			return result(sid, fn, "1", "委托不存在");
		}
		if (fn.equals("310")) {
			Instrument in = (Instrument) instruments.get(get(p, "stock_code"));
			if (in == null) {
				return result(sid, fn, "1", "合约" + get(p, "stock_code") + "不存在");
			}
			double price = num(get(p, "entrust_price")) > 0 ? num(get(p, "entrust_price")) : in.last;
			int max = (int) Math.floor(Math.max(0, available(a)) / (price * in.mult * in.rate) + 1e-9);
			return reply(sid, fn, new String[] { "enable_amount" }, one(new String[] { String.valueOf(max) }));
		}
		if (fn.equals("501") || fn.equals("508")) {
			Vector rows = new Vector();
			for (int i = 0; i < a.orders.size(); i++) {
				Order o = (Order) a.orders.elementAt(i);
				Instrument in = (Instrument) instruments.get(o.code);
				boolean wanted = fn.equals("501") || "2".equals(o.status) && matches(p, o.code);
				if (wanted) {
					rows.addElement(new String[] { o.no, exchangeType(in) + a.id, in.name, o.code, o.bs,
							price(o.price), String.valueOf(o.amount), o.status, exchangeType(in), o.eo, o.no, o.time,
							statusName(o.status) });
				}
			}
			return reply(sid, fn, ORDER_KEYS, page(rows, p));
		}
		if (fn.equals("502")) {
			return reply(sid, fn, TRADE_KEYS, page(a.trades, p));
		}
		if (fn.equals("503")) {
			Vector rows = new Vector();
			for (int i = 0; i < a.positions.size(); i++) {
				Position s = (Position) a.positions.elementAt(i);
				Instrument in = (Instrument) instruments.get(s.code);
				if (matches(p, s.code)) {
					boolean buy = "B".equals(s.bs);
					String q = String.valueOf(s.qty);
					String t = String.valueOf(s.today);
					rows.addElement(new String[] { s.code, exchangeType(in), q, String.valueOf(s.qty - s.frozen),
							buy ? q : "0", buy ? t : "0", buy ? "0" : q, buy ? "0" : t, buy ? price(s.avg) : "0",
							buy ? "0" : price(s.avg), "0", s.bs, "0", money(floating(s)) });
				}
			}
			return reply(sid, fn, POSITION_KEYS, page(rows, p));
		}
		if (fn.equals("504")) {
			double buy = 0;
			double sell = 0;
			double floating = 0;
			for (int i = 0; i < a.positions.size(); i++) {
				Position s = (Position) a.positions.elementAt(i);
				if ("B".equals(s.bs)) {
					buy += margin(s);
				} else {
					sell += margin(s);
				}
				floating += floating(s);
			}
			return reply(sid, fn, FUND_KEYS, one(new String[] { money(available(a)), money(buy), money(sell),
					money(floating), money(a.closeProfit), money(a.balance + floating) }));
		}
		if (fn.equals("601")) {
			return transfer(sid, a, p);
		}
		if (fn.equals("602")) {
			Vector rows = new Vector();
			for (int i = 0; i < a.banks.size(); i++) {
				Bank k = (Bank) a.banks.elementAt(i);
				rows.addElement(new String[] { a.id, k.code, k.name, k.account, "0", "银期转账", k.money, "" });
			}
			return reply(sid, fn, BANK_KEYS, rows);
		}
		if (fn.equals("603")) {
			return reply(sid, fn, TRANSFER_KEYS, page(a.transfers, p));
		}
		if (fn.equals("701")) {
			Instrument in = (Instrument) instruments.get(get(p, "stock_code"));
			String refusal = in == null ? "合约" + get(p, "stock_code") + "不存在"
					: !exchangeType(in).equals(get(p, "exchange_type")) ? "交易类别与合约不符"
					: !"B".equals(get(p, "entrust_bs")) && !"S".equals(get(p, "entrust_bs")) ? "买卖方向错误"
					: get(p, "eo_flag").length() != 1 || "012".indexOf(get(p, "eo_flag")) < 0 ? "开平标志错误"
					: intOf(get(p, "entrust_amount")) <= 0 ? "委托数量必须为正整数"
					: !"0".equals(get(p, "cond_comp_type")) && !"1".equals(get(p, "cond_comp_type")) ? "条件类型错误"
					: !(num(get(p, "cond_comp_price")) > 0) ? "条件价格无效" : null;
			if (refusal != null) {
				return result(sid, fn, "1", refusal);
			}
			Cond c = new Cond();
			c.no = String.valueOf(++condNo);
			c.code = in.code;
			c.bs = get(p, "entrust_bs");
			c.eo = get(p, "eo_flag");
			c.priceType = get(p, "entrust_price_type");
			c.price = get(p, "entrust_price");
			c.amount = intOf(get(p, "entrust_amount"));
			c.compType = get(p, "cond_comp_type");
			c.compPrice = get(p, "cond_comp_price");
			a.conds.addElement(c);
			return reply(sid, fn, new String[] { "cond_no" }, one(new String[] { c.no }));
		}
		if (fn.equals("702")) {
			for (int i = 0; i < a.conds.size(); i++) {
				Cond c = (Cond) a.conds.elementAt(i);
				if (c.no.equals(get(p, "cond_no"))) {
					if (!"未触发".equals(c.state)) {
						return result(sid, fn, "1", "条件单" + c.state + "，不能撤销");
					}
					c.state = "已撤销";
					return result(sid, fn, "0", "撤销条件单成功");
				}
			}
			return result(sid, fn, "1", "条件单不存在");
		}
		if (fn.equals("802") || fn.equals("808")) {
			// 802 every condition order of the day, 808 only those no longer waiting
			Vector rows = new Vector();
			for (int i = 0; i < a.conds.size(); i++) {
				Cond c = (Cond) a.conds.elementAt(i);
				if (matches(p, c.code) && (fn.equals("802") || !"未触发".equals(c.state))) {
					String status = c.refusal;
					for (int j = 0; j < a.orders.size(); j++) {
						Order o = (Order) a.orders.elementAt(j);
						if (o.no.equals(c.orderNo)) {
							status = statusName(o.status);
						}
					}
					rows.addElement(new String[] { c.code, c.compType, c.compPrice, c.bs, c.eo, c.price,
							String.valueOf(c.amount), c.state, status, "3", c.no, c.orderNo });
				}
			}
			return reply(sid, fn, COND_KEYS, rows);
		}
		return result(sid, "2", "1", "不支持的功能号" + fn);
	}

	/**
	 * Checks an order against the instrument, funds and positions and records it, filled when its
	 * price crosses the last price (a market order takes the last price); returns the refusal
	 * text, or null with the order last in a.orders.
	 */
	private String place(Account a, String code, String exchange, String bs, String eo, boolean market,
			String priceText, String amountText) {
		Instrument in = (Instrument) instruments.get(code);
		if (in == null) {
			return "合约" + code + "不存在";
		}
		if (!exchangeType(in).equals(exchange)) {
			return "交易类别与合约不符";
		}
		if (!"B".equals(bs) && !"S".equals(bs)) {
			return "买卖方向错误";
		}
		if (!"0".equals(eo) && !"1".equals(eo) && !"2".equals(eo)) {
			return "开平标志错误";
		}
		int amount = intOf(amountText);
		if (amount <= 0) {
			return "委托数量必须为正整数";
		}
		double price = market ? in.last : num(priceText);
		if (!(price > 0)) {
			return "委托价格无效";
		}
		double steps = price / in.tick;
		if (Math.abs(steps - Math.rint(steps)) > 1e-6) {
			return "委托价格不是最小变动价位" + price(in.tick) + "的整数倍";
		}
		Position s = null;
		if ("0".equals(eo)) {
			if (price * in.mult * amount * in.rate > available(a) + 1e-6) {
				return "可用资金不足";
			}
		} else {
			s = find(a, code, opposite(bs));
			int free = s == null ? 0 : s.qty - s.frozen;
			if ("2".equals(eo) && s != null) {
				free = Math.min(free, s.today);
			}
			if (amount > free) {
				return "2".equals(eo) ? "可平今仓不足" : "可平仓位不足";
			}
			s.frozen += amount;
		}
		Order o = new Order();
		o.no = String.valueOf(++entrustNo);
		o.code = code;
		o.bs = bs;
		o.eo = eo;
		o.price = price;
		o.amount = amount;
		o.time = new SimpleDateFormat("HH:mm:ss").format(new Date());
		a.orders.addElement(o);
		if (crosses(o, in.last)) {
			fill(a, o);
		}
		return null;
	}

	private static boolean crosses(Order o, double last) {
		return "B".equals(o.bs) ? o.price >= last - 1e-9 : o.price <= last + 1e-9;
	}

	// fills the whole order at its price: opens add to the position, closes realize the profit
	private void fill(Account a, Order o) {
		Instrument in = (Instrument) instruments.get(o.code);
		o.status = "8";
		a.trades.addElement(new String[] { o.no, o.code, o.bs, o.eo, price(o.price), String.valueOf(o.amount),
				new SimpleDateFormat("HH:mm:ss").format(new Date()) });
		if ("0".equals(o.eo)) {
			Position s = find(a, o.code, o.bs);
			if (s == null) {
				s = new Position();
				s.code = o.code;
				s.bs = o.bs;
				a.positions.addElement(s);
			}
			s.avg = (s.avg * s.qty + o.price * o.amount) / (s.qty + o.amount);
			s.qty += o.amount;
			s.today += o.amount;
			return;
		}
		Position s = find(a, o.code, opposite(o.bs));
		int fromToday = "2".equals(o.eo) ? o.amount : Math.max(0, o.amount - (s.qty - s.today));
		s.today -= Math.min(fromToday, s.today);
		s.qty -= o.amount;
		s.frozen -= o.amount;
		double profit = (o.price - s.avg) * in.mult * o.amount * ("B".equals(s.bs) ? 1 : -1);
		a.balance += profit;
		a.closeProfit += profit;
		if (s.qty == 0) {
			a.positions.removeElement(s);
		}
	}

	// 601: "01" bank to futures, "02" futures to bank, "03" the bank balance; checked against the
	// funds and bank passwords and the balances
	private String transfer(String sid, Account a, Hashtable p) {
		Bank k = null;
		for (int i = 0; i < a.banks.size(); i++) {
			Bank b = (Bank) a.banks.elementAt(i);
			if (b.account.equals(get(p, "bank_account")) && b.code.equals(get(p, "bank_code"))) {
				k = b;
			}
		}
		String opt = get(p, "opt");
		double amount = num(get(p, "amount"));
		String refusal = k == null ? "银行账号不存在"
				: !k.password.equals(get(p, "bank_password")) ? "银行密码错误"
				: !a.password.equals(get(p, "password")) ? "资金密码错误"
				: !"01".equals(opt) && !"02".equals(opt) && !"03".equals(opt) ? "转账类型错误"
				: !"03".equals(opt) && !(amount > 0) ? "转账金额无效"
				: "01".equals(opt) && amount > k.balance + 1e-9 ? "银行余额不足"
				: "02".equals(opt) && amount > available(a) + 1e-9 ? "可取资金不足" : null;
		if (refusal != null) {
			return result(sid, "601", "1", refusal);
		}
		if ("03".equals(opt)) {
			return reply(sid, "601", new String[] { "serial_no", "message" },
					one(new String[] { "", "银行余额：" + money(k.balance) }));
		}
		double sign = "01".equals(opt) ? 1 : -1;
		k.balance -= sign * amount;
		a.balance += sign * amount;
		String serial = String.valueOf(++serialNo);
		a.transfers.addElement(new String[] { serial, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
				k.code, k.account, k.name, sign > 0 ? "银行转期货" : "期货转银行", money(amount), "已处理", "转账成功" });
		return reply(sid, "601", new String[] { "serial_no" }, one(new String[] { serial }));
	}

	// 204: the settlement bill, one line a row
	private Vector bill(Account a) {
		Vector rows = new Vector();
		double floating = 0;
		double margin = 0;
		for (int i = 0; i < a.positions.size(); i++) {
			floating += floating((Position) a.positions.elementAt(i));
			margin += margin((Position) a.positions.elementAt(i));
		}
		rows.addElement(new String[] { "交易结算单 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) });
		rows.addElement(new String[] { "客户号：" + a.id + "  客户名称：" + a.name });
		rows.addElement(new String[] { "资金余额：" + money(a.balance) });
		rows.addElement(new String[] { "平仓盈亏：" + money(a.closeProfit) });
		rows.addElement(new String[] { "持仓盈亏：" + money(floating) });
		rows.addElement(new String[] { "客户权益：" + money(a.balance + floating) });
		rows.addElement(new String[] { "保证金占用：" + money(margin) });
		rows.addElement(new String[] { "可用资金：" + money(available(a)) });
		for (int i = 0; i < a.positions.size(); i++) {
			Position s = (Position) a.positions.elementAt(i);
			rows.addElement(new String[] { "持仓：" + s.code + " " + ("B".equals(s.bs) ? "买" : "卖") + " " + s.qty
					+ "手 均价" + price(s.avg) });
		}
		return rows;
	}

	// equity less position margin and the margin held by resting open orders
	private double available(Account a) {
		double v = a.balance;
		for (int i = 0; i < a.positions.size(); i++) {
			Position s = (Position) a.positions.elementAt(i);
			v += floating(s) - margin(s);
		}
		for (int i = 0; i < a.orders.size(); i++) {
			Order o = (Order) a.orders.elementAt(i);
			Instrument in = (Instrument) instruments.get(o.code);
			if ("2".equals(o.status) && "0".equals(o.eo)) {
				v -= o.price * in.mult * o.amount * in.rate;
			}
		}
		return v;
	}

	private double margin(Position s) {
		Instrument in = (Instrument) instruments.get(s.code);
		return s.avg * in.mult * s.qty * in.rate;
	}

	private double floating(Position s) {
		Instrument in = (Instrument) instruments.get(s.code);
		return (in.last - s.avg) * in.mult * s.qty * ("B".equals(s.bs) ? 1 : -1);
	}

	private static Position find(Account a, String code, String bs) {
		for (int i = 0; i < a.positions.size(); i++) {
			Position s = (Position) a.positions.elementAt(i);
			if (s.code.equals(code) && s.bs.equals(bs)) {
				return s;
			}
		}
		return null;
	}

	private String exchangeType(Instrument in) {
		for (int i = 0; i < exchanges.length; i++) {
			if (exchanges[i][0].equals(in.exchange)) {
				return exchanges[i][1];
			}
		}
		return "";
	}

	private static String opposite(String bs) {
		return "B".equals(bs) ? "S" : "B";
	}

	private static String statusName(String status) {
		return "8".equals(status) ? "已成" : "6".equals(status) ? "已撤" : "已报";
	}

	// an absent or empty stock_code matches every code
	private static boolean matches(Hashtable p, String code) {
		return get(p, "stock_code").length() == 0 || get(p, "stock_code").equals(code);
	}

	// page (from 0) of request_num rows; no request_num means all
	private static Vector page(Vector rows, Hashtable p) {
		int size = intOf(get(p, "request_num"));
		if (size <= 0) {
			return rows;
		}
		int from = Math.max(0, intOf(get(p, "page"))) * size;
		Vector r = new Vector();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			r.addElement(rows.elementAt(i));
		}
		return r;
	}

	// session, function, key count, row count, charset, keys, rows of values; each field ends in U+0001
	private static String reply(String sid, String fn, String[] keys, Vector rows) {
		StringBuffer b = new StringBuffer();
		b.append(sid).append(SEP).append(fn).append(SEP).append(keys.length).append(SEP).append(rows.size())
				.append(SEP).append("utf_8").append(SEP);
		for (int i = 0; i < keys.length; i++) {
			b.append(keys[i]).append(SEP);
		}
		for (int r = 0; r < rows.size(); r++) {
			String[] row = (String[]) rows.elementAt(r);
			for (int i = 0; i < row.length; i++) {
				b.append(row[i]).append(SEP);
			}
		}
		return b.toString();
	}

	private static String result(String sid, String fn, String no, String info) {
		return reply(sid, fn, RESULT, one(new String[] { no, info }));
	}

	private static Vector one(String[] row) {
		Vector v = new Vector();
		v.addElement(row);
		return v;
	}

	private static String get(Hashtable p, String key) {
		String v = (String) p.get(key);
		return v == null ? "" : v;
	}

	private static String at(String[] f, int i) {
		return i < f.length ? f[i] : "";
	}

	private static String money(double v) {
		return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String price(double v) {
		return new BigDecimal(v).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// "a:b:c;d:e:f" from the data file, each entry padded to n parts
	private static String[][] list(String text, int n) {
		String[] entries = text.length() == 0 ? new String[0] : text.split(";");
		String[][] r = new String[entries.length][n];
		for (int i = 0; i < entries.length; i++) {
			String[] parts = entries[i].split(":");
			for (int j = 0; j < n; j++) {
				r[i][j] = j < parts.length ? parts[j].trim() : "";
			}
		}
		return r;
	}

	// the transfers
	/** Forgets every session, as a restart of the server would: the next request is told to log in again. */
	public synchronized void endSessions() {
		sessions.clear();
	}
}
