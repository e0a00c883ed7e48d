/*
 * Holds a typeface and text size, and measures strings in pixels. applyTo loads a TextMetrics into
 * a Paint, stores the resulting line height and publishes that Paint as sharedPaint. measureText
 * reads sharedPaint, so applyTo must run before any measureText call.
 */
package com.search;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextMetrics {
	private static TextMetrics defaultMetrics = new TextMetrics(
			null, 16);
	public static Paint sharedPaint = null;
	private int height;
	private Typeface typeface;
	private int    textSize;

	public TextMetrics(Typeface f, int t) {
		this.typeface = Typeface.DEFAULT;
		if (this.typeface != null)
			this.typeface = f;
		this.textSize = t;
	}

	/**
	 * Sums per-character widths into an int, truncating after each addition; for example, widths
	 * 3.6 and 3.6 give 3 and then 6, not 7. Null or empty text gives 0.
	 */
	public static int measureText(String t) {
		int width = 0;
		if ((t == null) || (t.equals(""))) {
			return 0;
		}
		int len = t.length();
		float[] widths = new float[len];
		sharedPaint.getTextWidths(t, 0, len, widths);
		
		for (int i=0 ; i<len ; i++) {
			width += widths[i];
		}
		return width;
	}

	/**
	 * Same summing as measureText, but with the given Paint instead of sharedPaint.
	 */
	public static int measureTextWithPaint(String t, Paint p) {
		if ((t == null) || (t.equals(""))) {
			return 0;
		}
		int width = 0;
		int len = t.length();
		float[] widths = new float[len];
		p.getTextWidths(t, 0, len, widths);

		for (int i=0 ; i<len ; i++) {
			width += widths[i];
		}
		return width;
	}

	public final int getTextSize() {
		return this.textSize;
	}

	public final int getHeight() {
		return this.height;
	}

	// Applies the font to the paint, records the line height and shares the paint for measuring.
	public static void applyTo(TextMetrics tm, Paint p) {
		p.setTypeface(tm.typeface);
		p.setTextSize(tm.textSize);
		Paint.FontMetrics fm = p.getFontMetrics();
		// Height is the font metrics' bottom minus top, truncated to an int.
		tm.height = (int) (fm.bottom - fm.top);
		sharedPaint = p;
	}
}
