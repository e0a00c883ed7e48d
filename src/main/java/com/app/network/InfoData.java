package com.app.network;

import com.app.trade.ProtocolUtil;
import com.game.packet.LabelTriple;
import com.lorsaren.UiDispatcher;
import com.search.AppConfig;
import com.search.Codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The info centre's data at the quote server: its types (1010), a type's list a page at a time
 * (1011: the ids, times and titles, newest first, and how many the type has) and an item's
 * detail (1012). The lists received are kept by type; the ids read are kept in INFOSTATE129.
 */
public final class InfoData {
	// UI codes: a list (or the types) came and is redrawn from the cache; an item's detail came
	public static final int LIST_READY = 872;
	public static final int DETAIL_READY = QuoteHost.INFO_DETAIL;

	private QuoteHost host;
	// the types, each {id, name}; null until the server gave them
	public Vector currentCategory = null;
	public Vector infoItems = new Vector();
	public int totalCount = 0;
	public String detailId = "";
	// title, time and content of the detail last received
	public String[] detail = { "", "", "" };
	public Vector readIds = new Vector();
	private Hashtable lists = new Hashtable();
	private Hashtable totals = new Hashtable();

	public InfoData(QuoteHost host) {
		this.host = host;
		InfoReadStore store = AppConfig.getInstance() == null ? null : AppConfig.getInstance().readStateStore;
		if (store != null) {
			store.load();
			for (int i = 0; i < store.readIds.length; i++) {
				this.readIds.addElement(Integer.valueOf(store.readIds[i]));
			}
		}
	}

	public final boolean requestCategories() {
		return this.host.requestText(QuoteHost.INFO_TYPES, new String[0]);
	}

	/** count items of a type older (dir "1") or newer (dir "0") than the item anchor ("0": the newest). */
	public final boolean requestInfo(String type, String anchor, String dir, String count) {
		return this.host.requestText(QuoteHost.INFO_LIST, new String[] { type, anchor, dir, count });
	}

	public final boolean isTypeCached(String type) {
		return this.lists.get(type) != null;
	}

	// the list of a type as last received, for the screen to draw
	public final void showType(String type) {
		this.infoItems = this.lists.get(type) == null ? new Vector() : (Vector) this.lists.get(type);
		this.totalCount = this.totals.get(type) == null ? 0 : ((Integer) this.totals.get(type)).intValue();
	}

	/** The detail of the item at this position of the list; it counts as read from now on. */
	public final boolean requestDetail(int position) {
		String id = ((LabelTriple) this.infoItems.get(position)).label;
		this.detailId = id;
		Integer read = Integer.valueOf(Integer.parseInt(id));
		if (!this.readIds.contains(read)) {
			this.readIds.addElement(read);
			InfoReadStore store = AppConfig.getInstance() == null ? null : AppConfig.getInstance().readStateStore;
			if (store != null) {
				store.readIds = new int[this.readIds.size()];
				for (int i = 0; i < store.readIds.length; i++) {
					store.readIds[i] = ((Integer) this.readIds.elementAt(i)).intValue();
				}
				store.save();
			}
		}
		return this.host.requestText(QuoteHost.INFO_DETAIL, new String[] { id });
	}

	final void handlePacket(DataInputStream in, com.game.packet.PacketHeader header) throws IOException {
		byte[] body = new byte[in.available()];
		in.readFully(body);
		String text = Codec.decode(body);
		if (header.body.type == QuoteHost.INFO_TYPES) {
			Vector types = new Vector();
			int n = ProtocolUtil.parseIntAt(text, 1);
			for (int i = 0; i < n; i++) {
				types.addElement(new String[] { ProtocolUtil.getFieldAt(text, 2 + i * 2), ProtocolUtil.getFieldAt(text, 3 + i * 2) });
			}
			this.currentCategory = types;
			UiDispatcher.showStatus(LIST_READY);
		} else if (header.body.type == QuoteHost.INFO_LIST) {
			// type, anchor, dir, the type's total, then n rows of id, time, title
			String type = ProtocolUtil.getFieldAt(text, 1);
			String anchor = ProtocolUtil.getFieldAt(text, 2);
			boolean older = "1".equals(ProtocolUtil.getFieldAt(text, 3));
			int n = ProtocolUtil.parseIntAt(text, 5);
			Vector page = new Vector();
			for (int i = 0; i < n; i++) {
				LabelTriple item = new LabelTriple();
				item.label = ProtocolUtil.getFieldAt(text, 6 + i * 3);
				item.value = ProtocolUtil.getFieldAt(text, 7 + i * 3);
				item.hint = ProtocolUtil.getFieldAt(text, 8 + i * 3);
				page.addElement(item);
			}
			Vector list = (Vector) this.lists.get(type);
			if (list == null || "0".equals(anchor)) {
				list = page;
			} else if (older) {
				list = new Vector(list);
				list.addAll(page);
			} else {
				page.addAll(list);
				list = page;
			}
			this.lists.put(type, list);
			this.totals.put(type, Integer.valueOf(ProtocolUtil.parseIntAt(text, 4)));
			UiDispatcher.showStatus(LIST_READY);
		} else if (ProtocolUtil.getFieldAt(text, 1).equals(this.detailId)) {
			this.detail = new String[] { ProtocolUtil.getFieldAt(text, 2), ProtocolUtil.getFieldAt(text, 3), ProtocolUtil.getFieldAt(text, 4) };
			UiDispatcher.showStatus(DETAIL_READY);
		}
	}
}
