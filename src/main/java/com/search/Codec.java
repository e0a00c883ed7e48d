package com.search;

import android.content.Context;
import android.os.Environment;

import com.quadavex.TcpConnection;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text and number codec shared by the packet, network and screen code. Protocol text is UTF-8,
 * instrument names are UTF-16LE ended by a 00 00 pair, codes are ASCII ended by a zero byte.
 */
public final class Codec {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset UTF16 = Charset.forName("UTF-16LE");

	public static String decode(byte[] data) {
		return data == null ? "" : new String(data, UTF8);
	}

	public static byte[] encode(String text) {
		return text == null ? new byte[0] : text.getBytes(UTF8);
	}

	// The push login payload: this device's id as imei and user name.
	public static byte[] encode() {
		JSONObject json = new JSONObject();
		try {
			json.put("imei", AppConfig.imei);
			json.put("user_name", AppConfig.imei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encode(wrap(json).toString());
	}

	// An instrument code as text.
	public static String encode(byte[] code) {
		return formatCode(code);
	}

	public static Object wrap(JSONObject json) {
		return json;
	}

	public static String bytesToString(byte[] data) {
		return decode(data);
	}

	public static String toText(byte[] name) {
		if (name == null) {
			return "";
		}
		int len = 0;
		while (len + 1 < name.length && (name[len] != 0 || name[len + 1] != 0)) {
			len += 2;
		}
		return new String(name, 0, len, UTF16);
	}

	public static String toText(int value) {
		return String.valueOf(value);
	}

	public static String decodeName(byte[] name) {
		return toText(name);
	}

	public static String decodeText(byte[] name) {
		return toText(name);
	}

	public static String formatCode(byte[] code) {
		if (code == null) {
			return "";
		}
		int len = 0;
		while (len < code.length && code[len] != 0) {
			len++;
		}
		return new String(code, 0, len, UTF8);
	}

	/**
	 * Undoes the trade transport's encryption in place: the bit swap first, then the xor with
	 * the key bytes plus one.
	 */
	public static void decrypt(byte[] data, int length, byte[] key) {
		TcpConnection.scrambleBits(data, length);
		TcpConnection.xorWithKey(data, length, key);
	}

	public static String format(float value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String format(String text) {
		return text == null ? "" : text.trim();
	}

	public static String formatDecimal(float value, int digits) {
		if (digits < 0) {
			digits = 0;
		}
		return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	// A price of zero has not traded yet and shows as "-".
	public static String formatPrice(float value, float base, int digits) {
		if (value == 0.0f) {
			return "-";
		}
		return formatDecimal(value, digits);
	}

	/**
	 * The volume divided by unit; with shorten, ten thousands and hundred millions are written
	 * with their Chinese units.
	 */
	public static String formatVolume(double value, int digits, boolean shorten, int unit) {
		if (unit > 1) {
			value = value / unit;
		}
		if (shorten) {
			if (Math.abs(value) >= 100000000.0) {
				return formatDecimal((float) (value / 100000000.0), 2) + "亿";
			}
			if (Math.abs(value) >= 100000.0) {
				return formatDecimal((float) (value / 10000.0), 2) + "万";
			}
		}
		return new BigDecimal(value).setScale(digits < 0 ? 0 : digits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	// Days from today to a date written yyyyMMdd, or "" when the text is no such date.
	public static String remainingDays(String date) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			format.setLenient(false);
			Date end = format.parse(date);
			Date today = format.parse(format.format(new Date()));
			return String.valueOf((end.getTime() - today.getTime()) / 86400000L);
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isNumeric(String text, boolean allowDecimal) {
		if (text == null || text.length() == 0) {
			return false;
		}
		boolean dot = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '.' && allowDecimal && !dot && i > 0 && i < text.length() - 1) {
				dot = true;
			} else if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	public static boolean isPositive(String text) {
		try {
			return new BigDecimal(text.trim()).signum() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	// A minimum price tick lies between 0.0001 and 999.9999 and has at most four decimals.
	public static boolean isWithinRange(String text) {
		try {
			BigDecimal value = new BigDecimal(text);
			return value.compareTo(new BigDecimal("0.0001")) >= 0
					&& value.compareTo(new BigDecimal("999.9999")) <= 0 && value.scale() <= 4;
		} catch (Exception e) {
			return false;
		}
	}

	public static Object add(String a, String b) {
		BigDecimal sum = BigDecimal.ZERO;
		try {
			sum = sum.add(new BigDecimal(a.trim()));
		} catch (Exception e) {
		}
		try {
			sum = sum.add(new BigDecimal(b.trim()));
		} catch (Exception e) {
		}
		return sum;
	}

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
