package com.app.network.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The parameters of an auth request: the request kind as an int, the count of pairs, then each
 * key and value as UTF strings. A null value is sent as "".
 */
public final class ParamWriter {
	private int kind;
	private Vector keys = new Vector();
	private Vector values = new Vector();

	public ParamWriter(int kind) {
		this.kind = kind;
	}

	public final ParamWriter put(String key, String value) {
		keys.addElement(key);
		values.addElement(value == null ? "" : value);
		return this;
	}

	public final byte[] toBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(kind);
			out.writeInt(keys.size());
			for (int i = 0; i < keys.size(); i++) {
				out.writeUTF((String) keys.elementAt(i));
				out.writeUTF((String) values.elementAt(i));
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}
}
