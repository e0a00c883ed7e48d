package com.lorsaren.trade;

import com.lorsaren.ActivityInterface;

/**
 * The funds screen. Not written yet: only the members its menu adapter names.
 */
public class JTradeFunds extends ActivityInterface {
	static String[] menuTitles = new String[0];
	static int[] menuIcons = new int[0];
}
