package com.lorsaren;

/**
 * Screen and layout values shared by the screens, in pixels unless named otherwise. The screen
 * size, density and rows are measured by ActivityInterface.updateScreenMetrics; the rest are
 * the layout's fixed sizes.
 */
public final class AppSettings {
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static float screenDensity = 1.0f;
	public static float density = 1.0f;
	public static float scale = 1.0f;
	public static float fontScale = 1.0f;
	public static int usableHeight = 800;
	public static int orientation = 0;

	// Fixed bars of the screens
	public static int topOffset = 0;
	public static int bottomOffset = 0;
	public static int headerHeight = 40;
	public static int footerHeight = 50;
	public static int itemMargin = 5;
	public static int titleHeight = 30;
	// with titleHeight, what the quote list's screen (QuoteTable) takes off screenHeight for its
	// rows: at 480x800 the action bar (56) and the status line (19) besides the title row
	public static int bottomHeight = 75;
	public static int barHeight = 30;
	public static int topBarHeight = 40;
	public static int bottomBarHeight = 50;
	public static int statusBarHeight = 25;
	public static int tabBarHeight = 40;
	public static int menuOffsetY = 50;
	public static int landDrawerHeight = 0;
	public static int areaHeight = 600;
	public static int contentHeight = 700;
	public static int topInset = 100;

	// Text
	public static int fontSize = 16;
	public static int textSize = 16;
	public static int fontHeight = 20;
	public static int lineHeight = 30;

	// Rows and columns of the lists and tables
	public static int portraitRows = 15;
	public static int landscapeRows = 8;
	public static int rowCount = 15;
	public static int pageLines = 15;
	public static int requestRows = 15;
	public static int pageRows = 15;
	public static int pageSize = 15;
	public static int maxRows = 15;
	public static int defaultPageSize = 15;
	public static int maxRecords = 50;
	public static int minScrollCount = 3;
	public static int visibleColumns = 4;

	// the option chain: a text's width in the font last applied (TextMetrics.applyTo)
	public static int measureText(String text) {
		return com.search.TextMetrics.measureText(text);
	}
}
