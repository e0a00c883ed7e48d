package com.app.network;

import com.app.network.packet.ServerInfo;
import com.brilaria.protocol.FunctionTable;
import com.game.packet.InstrumentKey;
import com.game.packet.SortedPageRequest;
import com.game.packet.SessionTable;
import com.game.packet.AuthHeader;
import com.game.packet.LoginBody;
import com.game.packet.GroupPageRequest;
import com.game.packet.LevelConfig;
import com.game.packet.KeyListRequest;
import com.game.packet.MarketList;
import com.game.packet.PacketHeader;
import com.game.packet.QuoteRecord;
import com.game.packet.ShortPair;
import com.game.packet.LoginRequest;
import com.game.packet.SymbolTable;
import com.game.packet.RequestKey;
import com.game.packet.InstrumentInfo;
import com.game.packet.MarketTable;
import com.game.packet.ValuePacket;
import com.lorsaren.AppSettings;
import com.lorsaren.UiDispatcher;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.JQuoteEWS;
import com.quadavex.Request;
import com.search.AppConfig;
import com.search.Codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The market-data session: the log-in at the auth server and what its reply hands out (the
 * token, the quote, push and trade servers, the upgrade address and the rights table), then the
 * quote server: its log-in and session table, the requests of the quote list and the dispatch of
 * the replies to the QuoteTable.
 */
public final class QuoteHost {
	// UI codes posted for the log-in: succeeded, refused with the server's text
	public static final int LOGIN_OK = 97;
	public static final int LOGIN_REFUSED = 67;
	// the reply to an SMS registration request
	public static final int SMS_REPLY = 7;

	// code posted when no quote server can be reached
	public static final int QUOTE_DOWN = 80;

	// Quote-server messages of the session itself, both ways: the log-in (account and auth
	// token in, the protocol level out), the session table (SessionTable: groups and trading
	// sessions, then the symbol tables) and the keep-alive.
	public static final int LOGIN = 1;
	public static final int SESSION = 2;
	public static final int HEARTBEAT = 3;
	// connectState once the quote session is up
	public static final int SESSION_UP = 0x8400;
	// the keep-alive's period; the server answers it, well inside IdleCheckTask's 120 s
	private static final long REPORT_PERIOD = 30000L;

	public AuthClient authClient;
	public QuoteConnection quoteConnection;
	public boolean quoteConnected = false;
	public int connectState = 0;
	public String userName;
	public String password;
	public String upgradeUrl = "";
	public ServerInfo[] quoteServers;
	public FunctionTable rights;

	// the quote list and what its requests and replies are matched against
	public QuoteTable quoteTable;
	public int viewType = 0x8800;
	public int requestType = 0;
	public int sortMode = 0;
	public short currentMarket = 0;
	public short groupCode = 0;
	public byte marketCode = 1;
	public int mainGroupCode = 0;
	public int currentPage = 0;
	public int groupIndex = 0;
	public String groupName = "";
	public Vector favoriteList = new Vector();
	public Vector sortedRecords = new Vector();
	public boolean skipCopy = false;
	public boolean noCache = false;

	private SymbolTable[] symbolTables = new SymbolTable[0];
	private Timer reportTimer;

	public QuoteHost() {
		this.authClient = new AuthClient(this);
		this.quoteConnection = new QuoteConnection(this);
	}

	// 1 when a change is measured from the settlement price (prevSettle): futures kinds 0 and 20
	public static int unitType(int kind) {
		return kind == 0 || kind == 20 ? 1 : 0;
	}

	public final SymbolTable findSymbolTable(int market) {
		for (int i = 0; i < this.symbolTables.length; i++) {
			if (this.symbolTables[i].market == market) {
				return this.symbolTables[i];
			}
		}
		return null;
	}

	/** The market screen is up: the quote list and the link to the quote servers. */
	public final void startQuotes() {
		if (this.quoteTable == null) {
			this.quoteTable = new QuoteTable(this);
		}
		this.quoteConnection.connect(this.quoteServers, null);
	}

	public final boolean isOnline() {
		return this.quoteConnected;
	}

	// The quote link is open (or failed to open) after a connect or a reconnect: log in.
	public final void onConnected() {
		this.quoteConnected = this.quoteConnection.connection != null && this.quoteConnection.connection.connected;
		if (this.quoteConnected) {
			LoginRequest login = new LoginRequest();
			login.header = new PacketHeader();
			login.body = new LoginBody();
			login.body.level = LevelConfig.level;
			copyText(this.userName, login.body.account);
			copyText(this.authClient.token, login.body.token);
			send(login, login.header, LOGIN);
		}
	}

	private static void copyText(String text, byte[] target) {
		byte[] b = Codec.encode(text);
		System.arraycopy(b, 0, target, 0, Math.min(b.length, target.length));
	}

	public final void onConnectFailed() {
		this.quoteConnected = false;
		this.connectState = 0;
		UiDispatcher.showStatus(QUOTE_DOWN);
	}

	public final void reconnect(boolean showProgress) {
		if (showProgress) {
			UiDispatcher.showStatus(86);
		}
		this.quoteConnection.start();
	}

	// The keep-alive, sent by ReportTask.
	public final void report() {
		if (this.quoteConnected) {
			ValuePacket p = new ValuePacket();
			p.header = new PacketHeader();
			p.value = this.quoteConnection.packetCount;
			send(p, p.header, HEARTBEAT);
		}
	}

	/** A quote-server message: the session's own ones here, the quote list's to QuoteTable. */
	public final void onPacket(byte[] body, PacketHeader header) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		switch (header.body.type) {
		case LOGIN:
			LevelConfig.setLevel(in.readInt());
			this.connectState = SESSION_UP;
			if (this.reportTimer == null) {
				this.reportTimer = new Timer();
				this.reportTimer.schedule(new ReportTask(this), REPORT_PERIOD, REPORT_PERIOD);
			}
			break;
		case SESSION:
			readSession(in);
			refresh(false);
			if (JMarketView.instance != null) {
				JMarketView.instance.onSessionBack();
			}
			break;
		case HEARTBEAT:
			break;
		case KICK:
			kicked(in);
			break;
		case NEWS_LIST:
		case NEWS_PAGE:
		case NEWS_TITLE:
		case NEWS_ERROR:
			this.news.handlePacket(in, header);
			break;
		case INFO_TYPES:
		case INFO_LIST:
		case INFO_DETAIL:
			this.info.handlePacket(in, header);
			break;
		case F10:
			this.f10.handlePacket(in);
			break;
		default:
			if (header.body.type == 153 && header.body.index != 0) {
				onTradeQuotes(in, header);
			} else if (!onChartPacket(in, header) && !onOptionPacket(in, header) && this.quoteTable != null) {
				this.quoteTable.onPacket(in, header);
			}
			// quotes: of the contract page and of the list's page, against the warnings set
			if (header.body.type == 153 || header.body.type == 250) {
				JQuoteEWS.check(new QuoteRecord[] { this.quote });
				JQuoteEWS.check(this.quoteTable == null ? null : this.quoteTable.records);
			}
			break;
		}
	}

	// The groups with their names, the trading sessions of each market and the symbol tables.
	private void readSession(DataInputStream in) throws IOException {
		SessionTable table = new SessionTable();
		table.read(in);
		MarketTable.getInstance().setTable(table.markets);
		MarketTable.getInstance().init();
		this.symbolTables = new SymbolTable[in.readByte()];
		for (int i = 0; i < this.symbolTables.length; i++) {
			this.symbolTables[i] = new SymbolTable();
			this.symbolTables[i].read(in);
		}
		String[] names = new String[table.groups.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = Codec.decodeName(table.groups[i].name);
		}
		// until a group is chosen, the list shows the first one
		if (this.groupCode == 0 && names.length > 0) {
			this.groupIndex = 0;
			this.groupCode = table.groups[0].code;
			this.mainGroupCode = this.groupCode;
			this.groupName = names[0];
		}
		if (JMarketView.instance != null) {
			JMarketView.instance.quoteView.groupTitles = names;
		}
		// the market drop-down lists the groups, then the favourites
		this.markets.clear();
		for (int i = 0; i < names.length; i++) {
			this.markets.add(newMarketList(names[i], table.groups[i].code));
		}
		this.groups = new ArrayList(this.markets);
		this.markets.add(newMarketList("自选板块", 0x7000));
		// the list's title is the group's name
		this.quoteTable.protocolType = 1;
	}

	// The header's type and page mode, and its lengths: length and dataLength count the 15 bytes of
	// the status record and the body after it.
	private boolean send(Request packet, PacketHeader header, int type) {
		header.body.type = (short) type;
		header.body.viewType = this.viewType;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		packet.write(new DataOutputStream(bytes));
		header.length = bytes.size() - 11;
		header.dataLength = header.length;
		return this.quoteConnection.sendRequest(packet);
	}

	/** A page of a group (52): count instruments from start. */
	public final boolean requestGroupPage(short group, byte market, int start, int count) {
		GroupPageRequest p = new GroupPageRequest();
		p.body.group.key = group;
		p.body.group.type = market;
		p.body.start = (short) start;
		p.body.count = (short) count;
		this.groupCode = group;
		this.marketCode = market;
		this.requestType = 52;
		return send(p, p.header, 52);
	}

	/** A page of all instruments sorted by a column (53). */
	public final boolean requestSortedPage(byte field, byte order, int start, int count) {
		return requestSorted(new ShortPair[0], field, order, start, count);
	}

	/** A page of a group sorted by a column (53). */
	public final boolean requestGroupSortedPage(byte market, short group, byte field, byte order, int start, int count) {
		ShortPair[] groups = { new ShortPair() };
		groups[0].key = group;
		groups[0].type = market;
		this.groupCode = group;
		this.marketCode = market;
		return requestSorted(groups, field, order, start, count);
	}

	private boolean requestSorted(ShortPair[] groups, byte field, byte order, int start, int count) {
		SortedPageRequest p = new SortedPageRequest();
		p.body.field = field;
		p.body.order = order;
		p.body.start = start;
		p.body.count = count;
		p.body.groupCount = (byte) groups.length;
		p.body.groups = groups;
		this.requestType = 53;
		return send(p, p.header, 53);
	}

	// the page of the current group that the list is on
	public final boolean requestDefaultPage() {
		return requestGroupPage(this.groupCode, this.marketCode,
				this.quoteTable.pageIndex * AppSettings.pageSize + this.quoteTable.rowOffset, AppSettings.maxRows);
	}

	// A page move forgets the reply awaited for the page it leaves.
	public final void resetPaging() {
		this.requestType = 0;
	}

	// A page has arrived: its instruments are the ones whose changes are pushed.
	public final void finishRequest() {
		this.requestType = 0;
		if (AppConfig.pushEnabled && this.quoteTable.records != null) {
			InstrumentKey[] keys = new InstrumentKey[this.quoteTable.records.length];
			for (int i = 0; i < keys.length; i++) {
				keys[i] = this.quoteTable.records[i].instrument.key;
			}
			pushRecords(keys);
		}
	}

	/** Asks again for the page on screen (after a log-in, or when its rows ran short). */
	public final void refresh(boolean showProgress) {
		if ((this.viewType & 0xff00) == OPTION_CHAIN) {
			// the option chain: its series again
			this.stockManager.requestRefresh();
			return;
		}
		QuoteTable t = this.quoteTable;
		boolean sent = t.useLegacyFormat
				? requestGroupSortedPage(this.marketCode, this.groupCode, (byte) t.sortField, t.sortOrder,
						t.pageIndex * AppSettings.pageSize + t.rowOffset, AppSettings.maxRows)
				: requestDefaultPage();
		if (sent && showProgress) {
			UiDispatcher.showStatus(86);
		}
	}

	// The watch list after a name in it changed.
	public final void reloadSorted(boolean showProgress) {
		if (this.quoteTable.updateRecordsPage(this.sortedRecords) && showProgress) {
			UiDispatcher.showStatus(86);
		}
	}

	/** The full quotes of these instruments (153); mode 1 when only an update is wanted. */
	public final boolean requestQuotes(InstrumentKey[] keys, int mode) {
		this.requestType = 153;
		return keyList(153, keys, mode);
	}

	/** Pushes (250) for these instruments from now on; mode 1 first sends their current fields. */
	public final boolean requestUpdates(InstrumentKey[] keys, int mode) {
		return keyList(250, keys, mode);
	}

	public final boolean pushRecords(InstrumentKey[] keys) {
		return keyList(250, keys, 0);
	}

	private boolean keyList(int type, InstrumentKey[] keys, int mode) {
		Vector list = new Vector();
		for (int i = 0; keys != null && i < keys.length; i++) {
			if (keys[i] != null) {
				RequestKey r = new RequestKey();
				r.market = keys[i].market;
				System.arraycopy(keys[i].code, 0, r.code, 0, Math.min(r.code.length, keys[i].code.length));
				list.addElement(r);
			}
		}
		KeyListRequest p = new KeyListRequest(list.size());
		list.copyInto(p.items);
		p.header.body.mode = (byte) mode;
		return send(p, p.header, type);
	}

	public final void connect(String user, String pw) {
		this.userName = user;
		this.password = pw;
		this.authClient.connect(user, pw);
	}

	/**
	 * An auth reply: the request type in the header, then the pairs ParamWriter wrote; a log-in
	 * that succeeded is followed by the rights table.
	 */
	public final void handlePacket(byte[] data, AuthHeader header) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		in.readInt();
		int count = in.readInt();
		Hashtable params = new Hashtable();
		for (int i = 0; i < count; i++) {
			String key = in.readUTF();
			params.put(key, in.readUTF());
		}
		String result = (String) params.get("Re");
		String text = params.get("Msg") == null ? "" : (String) params.get("Msg");
		if (header.type == 7) {
			// A registration that succeeded hands out the account; the login form remembers it.
			if ("0".equals(result) && params.get("Na") != null && AppConfig.getInstance() != null) {
				AppConfig.getInstance().loginStore.userId = (String) params.get("Na");
				AppConfig.getInstance().loginStore.userPw = (String) params.get("Pa");
				AppConfig.getInstance().loginStore.save();
				AppConfig.getInstance().marketSettings.saveType = 1;
				AppConfig.getInstance().marketSettings.save();
			}
			UiDispatcher.showMessage(text, SMS_REPLY);
			return;
		}
		if (!"0".equals(result)) {
			UiDispatcher.showMessage(text, LOGIN_REFUSED);
			return;
		}
		if (header.type == 1 || header.type == 2) {
			this.authClient.token = (String) params.get("Tk");
			this.quoteServers = parseServers((String) params.get("Quote"));
			ServerInfo[] push = parseServers((String) params.get("Push"));
			if (push.length > 0) {
				AppConfig.pushIp = push[0].host;
				AppConfig.pushPort = push[0].port;
			}
			this.upgradeUrl = params.get("Up") == null ? "" : (String) params.get("Up");
			if (header.type == 1) {
				this.rights = new FunctionTable();
				this.rights.readFrom(in);
				if (AppConfig.getInstance() != null) {
					AppConfig.getInstance().userInfo.rights = this.rights;
					AppConfig.getInstance().userInfo.save();
				}
			}
			AppConfig.loggedIn = true;
			UiDispatcher.showStatus(87);
			UiDispatcher.showStatus(LOGIN_OK);
		} else {
			UiDispatcher.showStatus(87);
			UiDispatcher.showAlert(text);
		}
	}

	public final void onReadFailed() {
		UiDispatcher.showStatus(64);
	}

	// "host:port:name" entries separated by ';'
	private static ServerInfo[] parseServers(String text) {
		if (text == null || text.length() == 0) {
			return new ServerInfo[0];
		}
		String[] entries = text.split(";");
		ServerInfo[] servers = new ServerInfo[entries.length];
		for (int i = 0; i < entries.length; i++) {
			String[] parts = entries[i].split(":");
			servers[i] = new ServerInfo();
			servers[i].host = parts[0];
			servers[i].port = parts.length > 1 ? parts[1] : "";
			servers[i].name = parts.length > 2 ? parts[2] : parts[0];
		}
		return servers;
	}

	// the quote list's groups and favourites
	// the market drop-down's lists, in its order
	public ArrayList markets = new ArrayList();
	// the session table's groups, in its order
	public ArrayList groups = new ArrayList();

	/** The drop-down's groups first: the block set-up's choice in its order, all until it saved. */
	public final void listGroups() {
		LoadFocusStore blocks = AppConfig.getInstance().loadFocusStore;
		blocks.load();
		this.markets.removeAll(this.groups);
		for (int i = (blocks.allLoadCount > 0 ? blocks.focuCount : this.groups.size()) - 1; i >= 0; i--) {
			this.markets.add(0, this.groups.get(blocks.allLoadCount > 0 ? blocks.focuSorts[i] : i));
		}
	}

	// A list of the drop-down: its title, and one entry with the code of what it shows (a group,
	// or 0x7000 for the favourites).
	private static MarketList newMarketList(String name, int code) {
		MarketList m = new MarketList();
		m.setTitle(name);
		try {
			m.setMarkets(new JSONArray().put(new JSONObject().put("showname", name).put("index", code)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return m;
	}

	// The favourites as SelectionStore keeps them: a market, a code and a name each.
	public final void loadFavorites() {
		this.favoriteList.removeAllElements();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(AppConfig.getInstance().selectionStore.load()));
		try {
			while (in.available() >= InstrumentInfo.byteSize()) {
				QuoteRecord r = new QuoteRecord();
				r.instrument.read(in);
				this.favoriteList.addElement(r);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Adds a contract to the favourites (the contract page's self-select) and stores them. */
	public final void addFavorite(QuoteRecord quote) {
		loadFavorites();
		for (int i = 0; i < this.favoriteList.size(); i++) {
			if (((QuoteRecord) this.favoriteList.elementAt(i)).instrument.key.matches(quote.instrument.key)) {
				return;
			}
		}
		QuoteRecord r = new QuoteRecord();
		r.copyFrom(quote);
		this.favoriteList.addElement(r);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < this.favoriteList.size(); i++) {
			((QuoteRecord) this.favoriteList.elementAt(i)).instrument.write(out);
		}
		AppConfig.getInstance().selectionStore.save(bytes.toByteArray(), this.favoriteList.size());
	}

	// news, the info centre, F10 and the kick notice
	// Another log-in took this account: the quote server sends the text, then closes the link.
	public static final int KICK = 4;
	// UI code of the kick notice
	public static final int KICKED = 1366;
	// the news: a list (1000), a page of titles or a text (1001), an instrument's news title
	// (1002), the server's error (1150); requests and replies are U+0001 field text
	public static final int NEWS_LIST = 1000;
	public static final int NEWS_PAGE = 1001;
	public static final int NEWS_TITLE = 1002;
	public static final int NEWS_ERROR = 1150;
	// the info centre: its types, a page of a type's list, an item's detail
	public static final int INFO_TYPES = 1010;
	public static final int INFO_LIST = 1011;
	public static final int INFO_DETAIL = 1012;
	// the company information of an instrument
	public static final int F10 = 1020;
	public NewsManager news = new NewsManager(this);
	public InfoData info = new InfoData(this);
	public F10Data f10 = new F10Data(this);
	// the contract page's tab on screen (28928 the news)
	public int tabType = 0;

	/** A level of titles (top), or the titles or text under an item, count rows from beginPos. */
	public final boolean requestNews(boolean isTop, int infoIndex, int beginPos, int count) {
		return requestText(NEWS_PAGE, new String[] { isTop ? "1" : "0", "" + infoIndex, "" + beginPos, "" + count });
	}

	/** The news title of an instrument. */
	public final boolean requestNewsTitle(String code) {
		return requestText(NEWS_TITLE, new String[] { code });
	}

	// fields each ended by U+0001, as the replies are
	final boolean requestText(int type, String[] fields) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			text.append(fields[i]).append(com.app.trade.ProtocolUtil.separator);
		}
		com.game.packet.TextRequest p = new com.game.packet.TextRequest();
		p.header = new PacketHeader();
		p.data = Codec.encode(text.toString());
		return send(p, p.header, type);
	}

	private void kicked(DataInputStream in) throws IOException {
		byte[] text = new byte[in.available()];
		in.readFully(text);
		this.quoteConnection.closed = true;
		this.quoteConnection.stopHeartbeat();
		this.quoteConnected = false;
		UiDispatcher.showMessage(Codec.decode(text), KICKED);
	}

	// the trade controller's quotes: the contract of an order, the prices of the positions
	public String[] watchCodes;
	// what a trade quote request (153) is for, in its header's index, which the reply echoes
	private static final int SELECT = 1;
	private static final int REFRESH = 2;
	private static final int WATCH = 3;

	/**
	 * The contract's quote, handed to the trade controller as a new selection
	 * (onContractSelected), or with select false as its prices again (onContractRefresh).
	 */
	public final void selectCode(String code, boolean select) {
		requestTradeQuotes(new String[] { code }, select ? SELECT : REFRESH);
	}

	/** The positions' quotes, once: the controller's floating profit and loss. */
	public final void subscribe(String[] codes, boolean on) {
		if (on) {
			requestTradeQuotes(codes, WATCH);
		}
	}

	/** Contract units of a code, from the contract table; 0 when it is not there. */
	public final int getMultiplier(String code, short market) {
		String[] spec = contractSpec(code);
		return spec == null ? 0 : Integer.parseInt(spec[2]);
	}

	private boolean requestTradeQuotes(String[] codes, int purpose) {
		KeyListRequest p = new KeyListRequest(codes.length);
		for (int i = 0; i < codes.length; i++) {
			p.items[i] = new RequestKey();
			copyText(codes[i].trim(), p.items[i].code);
		}
		p.header.body.index = purpose;
		return send(p, p.header, 153);
	}

	// A reply to requestTradeQuotes: its records go to the trade controller.
	private void onTradeQuotes(DataInputStream in, PacketHeader header) {
		Vector list = new Vector();
		for (int len = header.dataLength - 15; len > 0;) {
			com.game.packet.QuoteSnapshot sub = new com.game.packet.QuoteSnapshot();
			sub.readFrom(in);
			if (sub.length <= 0) {
				break;
			}
			len -= sub.length;
			QuoteRecord r = new QuoteRecord();
			r.updateFromQuote(sub);
			list.addElement(r);
		}
		com.brilaria.net.TradeController trade = JMarketView.instance.tradeClient;
		if (header.body.index == WATCH) {
			QuoteRecord[] records = new QuoteRecord[list.size()];
			list.copyInto(records);
			trade.updateProfitColors(records);
		} else if (list.size() == 0) {
			UiDispatcher.showAlert("没有该合约的行情！");
		} else if (header.body.index == SELECT) {
			trade.onContractSelected(toContract((QuoteRecord) list.elementAt(0)));
		} else {
			trade.onContractRefresh(toContract((QuoteRecord) list.elementAt(0)));
		}
	}

	// The quote as the trade screens show it: code, best prices, latest, high and low.
	private com.brilaria.net.ContractInfo toContract(QuoteRecord r) {
		com.brilaria.net.ContractInfo c = new com.brilaria.net.ContractInfo();
		int digits = r.instrument.decimals;
		c.code = Codec.formatCode(r.instrument.key.code).trim();
		c.buyPrice = r.buyDepth > 0 ? Codec.formatDecimal(r.buyLevels[0].price, digits) : "0";
		c.sellPrice = r.sellDepth > 0 ? Codec.formatDecimal(r.sellLevels[0].price, digits) : "0";
		c.lastPrice = Codec.formatPrice(r.lastPrice, 0, digits);
		c.highPrice = Codec.formatPrice(r.highPrice, 0, digits);
		c.lowPrice = Codec.formatPrice(r.lowPrice, 0, digits);
		String[] spec = contractSpec(c.code);
		if (spec != null) {
			c.marketCode = spec[1];
			c.priceTick = spec[3];
		}
		return c;
	}

	// product:exchange:multiplier:tick of the code's product (its leading letters)
	private static String[] contractSpec(String code) {
		int n = 0;
		while (n < code.length() && Character.isLetter(code.charAt(n))) {
			n++;
		}
		String product = code.substring(0, n).toUpperCase() + ":";
		String[] specs = JMarketView.instance.getResources().getStringArray(com.lorsaren.haitongqihuo.R.array.contract_specs);
		for (int i = 0; i < specs.length; i++) {
			if (specs[i].startsWith(product)) {
				// the tick as the trade set-up keeps it
				String[] spec = specs[i].split(":");
				spec[3] = com.search.AppConfig.getInstance().tradeSettings.priceTicks[i];
				return spec;
			}
		}
		return null;
	}

	// the contract page: the contract on it, its trend, K-line and tick details
	public com.game.packet.QuoteRecord quote;
	public TrendSyncer trend;
	public KLineController kline;
	public TradeGrid detail;
	public Linkage subscription = new Linkage();
	// the trend's padding timer (TrendSyncer.padMissedPoints) stays off
	public boolean timerEnabled = false;
	public boolean restarted = false;

	/** The contract page shows this contract; the page on screen then asks for its data. */
	public final void openQuote(com.game.packet.QuoteRecord record) {
		if (this.trend == null) {
			this.trend = new TrendSyncer(this);
			this.kline = new KLineController(this);
			this.detail = new TradeGrid(this);
		}
		this.quote = new com.game.packet.QuoteRecord();
		this.quote.copyFrom(record);
	}

	// Replies and pushes of the contract page; false leaves the message to the quote list. The
	// page locks the host while it changes contract or page (ChartController).
	private synchronized boolean onChartPacket(DataInputStream in, PacketHeader header) {
		switch (header.body.type) {
		case 150:
		case 156:
			// bars that come after the K-line page was left are dropped: they would set its mode
			return this.kline != null && ((this.viewType & 0xff00) != 0x8900 || this.kline.onDataReceived(in, header));
		case 152:
			return this.trend != null && this.trend.onPacket(in, header);
		case 151:
		case 251:
			return this.detail != null && this.detail.handlePacket(in, header);
		case 153:
		case 250:
			if ((this.viewType & 0xff00) == 0x8400) {
				return this.trend.onPacket(in, header);
			}
			if ((this.viewType & 0xff00) == 0x8900) {
				return this.kline.onDataReceived(in, header);
			}
			break;
		}
		return false;
	}

	/** The minute trend of the open contract, from the cache when it holds today's. */
	public final void requestTrend() {
		this.trend.reset();
		this.trend.handleTrendUpdate(this.quote);
		if (this.trend.pointCount == 0 && tryAddRecord(this.quote, this.trend.firstMinute, this.trend.endMinute, 0)) {
			UiDispatcher.showStatus(86);
		}
	}

	/** The trend's minutes from..to of the trading day (152); mode 1 appends them. */
	public final boolean tryAddRecord(com.game.packet.QuoteRecord rec, int from, int to, int mode) {
		com.game.packet.TrendRequest p = new com.game.packet.TrendRequest();
		p.body.key.copyFrom(rec.instrument.key);
		p.body.fromMinute = (short) from;
		p.body.toMinute = (short) to;
		com.search.DosDateTime day = new com.search.DosDateTime();
		com.melvotor.ScheduleCalc.fromTimestamp(this.trend.getRange().dayStart, day);
		p.body.day = day.toDosDateTime();
		this.trend.setParams(p.body);
		p.header.body.mode = (byte) mode;
		return send(p, p.header, 152);
	}

	// the trend's day changed: it is asked for again
	public final void refreshAll() {
		requestTrend();
	}

	public final void notifyUpdate() {
		UiDispatcher.showStatus(89);
	}

	/** Bars of a period (150) from..to; mode 1 continues the bars held. */
	public final boolean requestKLine(int period, int unused, int from, int to, int mode) {
		com.game.packet.KLineRequest p = new com.game.packet.KLineRequest();
		p.header = new PacketHeader();
		p.body = new com.game.packet.KLineParams();
		p.body.key = new InstrumentKey();
		p.body.key.copyFrom(this.kline.kLineRequest.instrument.key);
		p.body.period = (byte) period;
		p.body.fromTime = from;
		p.body.toTime = to;
		p.header.body.mode = (byte) mode;
		return send(p, p.header, 150);
	}

	/** Bars of count minutes (unit 1) or days (156). */
	public final boolean requestCustomKLine(int unit, int count, int unused, int from, int to, int mode) {
		com.game.packet.CustomKLineRequest p = new com.game.packet.CustomKLineRequest();
		p.head = new PacketHeader();
		p.key = new InstrumentKey();
		p.key.copyFrom(this.kline.kLineRequest.instrument.key);
		p.unit = (byte) unit;
		p.count = (short) count;
		p.fromTime = from;
		p.toTime = to;
		p.head.body.mode = (byte) mode;
		return send(p, p.head, 156);
	}

	// the count of the custom minute or day bars, as the K-line settings saved it
	public final int currentPeriod() {
		MinutesDaysStore store = AppConfig.getInstance().minutesDays;
		store.load();
		return store.minutesDays;
	}

	/** The last tick details of the open contract (151); new ones are pushed (251). */
	public final boolean requestDetail() {
		com.game.packet.TickDetailRequest p = new com.game.packet.TickDetailRequest();
		p.header = new PacketHeader();
		p.body = new com.game.packet.TickDetailParams();
		p.body.key = new InstrumentKey();
		p.body.key.copyFrom(this.quote.instrument.key);
		p.body.count = (short) AppSettings.maxRecords;
		return send(p, p.header, 151);
	}

	// the option chain: the quote server's lists of option series (60, sent after the session
	// table), a series' options (61) and, while the chain is the page on screen, their quotes
	public static final int OPTION_CHAIN = 0x8a00;
	public StockListManager stockManager = new StockListManager(this);

	private boolean onOptionPacket(DataInputStream in, PacketHeader header) {
		switch (header.body.type) {
		case 60:
			// the drop-down lists them between the groups and the favourites
			this.stockManager.handlePacket(in, header);
			if (this.stockManager.hasStocks()) {
				this.markets.addAll(this.markets.size() - 1, this.stockManager.getStockList());
			}
			return true;
		case 61:
			return this.stockManager.handlePacket(in, header);
		case 153:
		case 250:
			return (this.viewType & 0xff00) == OPTION_CHAIN && this.stockManager.handlePacket(in, header);
		}
		return false;
	}

	/** The options of series group of an option market (61): sort 2 its calls, 1 its puts. */
	public final boolean requestData(int market, int group, byte sort) {
		ValuePacket p = new ValuePacket();
		p.header = new PacketHeader();
		p.value = market;
		p.header.body.index = group;
		p.header.body.mode = sort;
		return send(p, p.header, 61);
	}

	/** The quotes of the chain's keys, its underlying first (153); their changes are pushed (250). */
	public final boolean send(InstrumentKey[] keys, int mode) {
		return requestQuotes(keys, mode) && pushRecords(keys);
	}

	// what the contract page steps through: the option chain while an option of it is open with
	// its underlying linked, else the list's page
	public final QuoteRecord[] records() {
		return this.subscription.isEnabled() ? this.stockManager.copyData() : this.quoteTable.records;
	}

	// the contracts a tap on the page selected (JMarketViewTapHandler)
	public QuoteRecord[] selectedQuotes = null;
}
