package com.app.network;

import com.app.trade.ProtocolUtil;
import com.lorsaren.UiDispatcher;
import com.search.Codec;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The F10 (company information) text of an instrument from the quote server (1020): the code,
 * then the text, empty when the server has none.
 */
public final class F10Data {
	private QuoteHost host;
	private String code = "";
	private String content = "";

	public F10Data(QuoteHost host) {
		this.host = host;
	}

	public final boolean request(String code) {
		this.code = code;
		this.content = "";
		return this.host.requestText(QuoteHost.F10, new String[] { code });
	}

	public final String getContent() {
		return this.content;
	}

	final void handlePacket(DataInputStream in) throws IOException {
		byte[] body = new byte[in.available()];
		in.readFully(body);
		String text = Codec.decode(body);
		if (this.code.equals(ProtocolUtil.getFieldAt(text, 1))) {
			String s = ProtocolUtil.getFieldAt(text, 2);
			this.content = s == null ? "" : s;
			UiDispatcher.showStatus(QuoteHost.F10);
		}
	}
}
