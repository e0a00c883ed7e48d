package com.search;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Matches a typed query against codes and names by pinyin initials. A Chinese character's
 * initials are the first letters of its readings; any other character stands for itself, in
 * lower case.
 */
public final class TextMatcher {
	// where in the table the last matchesInitials hit starts
	public static int initialsMatchIndex = 0;

	// The initials of one character, its first reading first.
	private static char[] initialsOf(char c) {
		String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
		if (readings == null || readings.length == 0) {
			return new char[] { Character.toLowerCase(c) };
		}
		StringBuffer initials = new StringBuffer();
		for (int i = 0; i < readings.length; i++) {
			if (initials.indexOf(readings[i].substring(0, 1)) < 0) {
				initials.append(readings[i].charAt(0));
			}
		}
		return initials.toString().toCharArray();
	}

	// One initial a character, from its first reading.
	public static String toInitials(String text) {
		StringBuffer initials = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			initials.append(initialsOf(text.charAt(i))[0]);
		}
		return initials.toString();
	}

	// The initials of each character of a name.
	public static char[][] toTable(String name) {
		char[][] table = new char[name.length()][];
		for (int i = 0; i < table.length; i++) {
			table[i] = initialsOf(name.charAt(i));
		}
		return table;
	}

	// A query of digits only searches the codes.
	public static boolean isCodeQuery(String query) {
		if (query.length() == 0) {
			return false;
		}
		for (int i = 0; i < query.length(); i++) {
			if (!Character.isDigit(query.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when initials[from..] are initials of consecutive characters of the table, the first
	 * at start or after it; the first such place goes to initialsMatchIndex.
	 */
	public static boolean matchesInitials(char[] initials, int from, int start, char[][] table) {
		for (int j = start; j + initials.length - from <= table.length; j++) {
			int n = from;
			while (n < initials.length && String.valueOf(table[j + n - from]).indexOf(initials[n]) >= 0) {
				n++;
			}
			if (n == initials.length) {
				initialsMatchIndex = j;
				return true;
			}
		}
		return false;
	}
}
