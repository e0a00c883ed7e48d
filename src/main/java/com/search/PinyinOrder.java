package com.search;

import java.nio.charset.Charset;

public final class PinyinOrder {

	/**
	 * The name's GBK bytes, one char each: common Chinese characters sort by pinyin in that
	 * code, and plain letters and digits keep their order.
	 */
	public static String sortKey(String name) {
		if (name == null) {
			return "";
		}
		byte[] bytes = name.getBytes(Charset.forName("GBK"));
		StringBuffer key = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			key.append((char) (bytes[i] & 0xff));
		}
		return key.toString();
	}
}
