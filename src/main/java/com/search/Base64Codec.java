/*
 * Converts between bytes and standard Base64 text, using the + and / alphabet and = padding.
 * encodeBase64 packs each three bytes into a 24-bit value and emits four characters, padding when
 * one or two bytes are left over. decodeBase64 collects the output of decodeInto, which reads
 * four-character groups and skips whitespace and control characters before each group.
 */
package com.search;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Maps one Base64 character to its 6-bit value. '=' counts as zero so that padded groups can
	 * still be unpacked, and any other character throws.
	 */
	private static int decodeSextet(char s) {
		if (s >= 'A' && s <= 'Z') {
			return s - 'A';
		}
		if (s >= 'a' && s <= 'z') {
			return s - 'a' + 26;
		}
		if (s >= '0' && s <= '9') {
			return s - '0' + 26 + 26;
		}
		switch (s) {
		case '+':
			return                 62;
		case '/':
			return                 63;
		case '=':
			return                 0;
		default:
			throw new RuntimeException("unexpected code: " + s);
		}
	}

	public static String encodeBase64(byte[] d) {
		int len = d.length;
		StringBuffer base64buffer = new StringBuffer((d.length * 3) / 2);
		int i;
		for (i = 0; i <= len - 3; i += 3) {
			int c = ((d[i] & 0xff) << 16) | ((d[i + 1] & 0xff) << 8)
					| (d[i + 2] & 0xff);
			base64buffer.append(ALPHABET[(c >> 18) & 0x3f]);
			base64buffer.append(ALPHABET[(c >> 12) & 0x3f]);
			base64buffer.append(ALPHABET[(c >> 6) & 0x3f]);
			base64buffer.append(ALPHABET[c & 0x3f]);
		}
		// Two leftover bytes give three characters plus one '='; for example, bytes 0x4D 0x61
		// encode as TWE=.
		if (i == (len - 2)) {
			int c = ((d[i] & 0xff) << 16) | ((d[i + 1] & 0xff) << 8);
			base64buffer.append(ALPHABET[(c >> 18) & 0x3f]);
			base64buffer.append(ALPHABET[(c >> 12) & 0x3f]);
			base64buffer.append(ALPHABET[(c >> 6) & 0x3f]);
			base64buffer.append("=");
		} else if (i == (len - 1)) {
			int c = ((d[i] & 0xff) << 16);
			base64buffer.append(ALPHABET[(c >> 18) & 0x3f]);
			base64buffer.append(ALPHABET[(c >> 12) & 0x3f]);
			base64buffer.append("==");
		}
		return base64buffer.toString();
	}

	private static void decodeInto(String base64, OutputStream ostr)
			throws IOException {
		int len = base64.length();
		int i = 0;
		int b0, b1, b2, b3;
		while (true) {
			// Whitespace is skipped only between groups, so each group must arrive as four
			// consecutive characters.
			while (i < len && base64.charAt(i) <= ' ')
				i++;
			if (i == len)
				break;
			b0 = decodeSextet(base64.charAt(i)) << 18;
			b1 = decodeSextet(base64.charAt(i + 1)) << 12;
			b2 = decodeSextet(base64.charAt(i + 2)) << 6;
			b3 = decodeSextet(base64.charAt(i + 3));
			int c = b0 + b1 + b2 + b3;
			ostr.write((c >> 16) & 0xff);
			// A '=' in the third place ends decoding after one byte, and in the fourth place after
			// two; anything after a padded group is ignored.
			if (base64.charAt(i + 2) == '=')
				break;
			ostr.write((c >> 8) & 0xff);
			if (base64.charAt(i + 3) == '=')
				break;
			ostr.write(c & 0xff);
			i += 4;
		}
	}

	public static byte[] decodeBase64(String base64) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			decodeInto(base64, buf);
		} catch (IOException ignore) {
			// An IOException from decodeInto is rethrown as an unchecked exception with no message
			// or cause.
			throw new RuntimeException();
		}
		byte[] decoded = buf.toByteArray();
		try {
			buf.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return decoded;
	}

}
