/*
 * Draws text into rectangles on a Canvas, placed by alignment bits. Each draw method normalizes
 * the rectangle, then picks x from the left, right or centre of the rectangle. It picks y from the
 * bottom, the top or a centred baseline derived from rowOffset, then draws; nothing is drawn while
 * the canvas is null. drawTextWithIcon also draws a highlight or normal bitmap behind the text,
 * but only for exact left or right alignment.
 */
package com.search;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;


// Alignment bits: 1 left, 4 right, 8 top, 32 bottom; otherwise centred.
public final class TextRenderer {
	/**
	 * Row height used to place the baseline when the text is not bottom-aligned.
	 */
	public int rowOffset = 0;

	private Canvas canvas = null;

	private Bitmap normalBitmap, highlightBitmap;

	public TextRenderer(Canvas c, int rowOffset) {
		this.canvas = c;
		this.rowOffset = rowOffset;
	}

	public final void setCanvas(Canvas c) {
		this.canvas = c;
	}

	public final void drawText(String text, Rect4f rect, int alignment,
			Paint p1) {
		p1.setAntiAlias(true);
		if (this.canvas != null) {
			float textWidth = 0.0F;
			float x = 0.0F;
			float y = 0.0F;
			float extent = 0.0F;

			rect.normalize();
			// Left alignment uses a 2-pixel inset. Otherwise the measured width, capped at the
			// rectangle's width, is set against the right edge or centred; for example, a
			// rectangle from 0 to 100 with text width 40, centred, gives x = 30.
			if ((alignment & 1) != 0) {
				x = rect.left + 2.0F;
			} else {
				// Measures with TextMetrics.sharedPaint rather than p1, so TextMetrics.applyTo
				// must have run first.
				textWidth = TextMetrics.measureText(text);
				extent = rect.width();
				if (textWidth > extent) {
					textWidth = extent;
				}
				if ((alignment & 4) != 0) {
					x = rect.right - textWidth;
				} else {
					x = rect.left + (extent - textWidth) / 2.0F;
				}
				// Compares x with 2 itself, so any start below 2 is moved to rect.left + 2.
				if (x < 2.0F) {
					x = rect.left + 2.0F;
				}
			}

			// Bottom alignment puts the baseline 3 pixels above the bottom edge. Otherwise
			// rowOffset, capped at the rectangle's height, sets the baseline; for example, top 0,
			// bottom 30 and rowOffset 20, centred, give y = 30 - (30-20)/2 - 3 = 22.
			if ((alignment & 32) != 0) {
				y = rect.bottom - 3.0F;
			} else {
				y = this.rowOffset;
				extent = rect.height();
				if (y > extent) {
					y = extent;
				}
				if ((alignment & 8) != 0) {
					y = rect.top + y - 3.0F;
				} else {
					y = rect.bottom - (extent - y) / 2.0F - 3.0F;
				}
			}
			this.canvas.drawText(text, x, y, p1);
			// Anti-aliasing is switched back off only when drawing happened; with a null canvas,
			// p1 is left anti-aliased.
			p1.setAntiAlias(false);
		}
	}

	public final void drawTextWithIcon(String text, Rect4f rect,
			int alignment, Paint paint, int type, Bitmap bB, Bitmap hbB) {
		this.highlightBitmap = hbB;
		this.normalBitmap = bB;
		float textWidth = 0.0F;
		float x = 0.0F;
		float y = 0.0F;
		float extent = 0.0F;
		
		paint.setAntiAlias(true);
		if (this.canvas != null) {
			rect.normalize();
			if ((alignment & 1) != 0) {
				x = rect.left + 2.0F;
			} else {
				textWidth = TextMetrics.measureText(text);
				extent = rect.width();
				if (textWidth > extent) {
					textWidth = extent;
				}
				if ((alignment & 4) != 0) {
					x = rect.right - textWidth;
				} else {
					x = rect.left + (extent - textWidth) / 2.0F;
				}
				if (x < 2.0F) {
					x = rect.left + 2.0F;
				}
			}
			if ((alignment & 32) != 0) {
				y = rect.bottom - 3.0F;
			} else {
				// Baseline offset is rowOffset minus its truncated 38.2%, plus 1; for example,
				// rowOffset 20 gives 20 - 7 + 1 = 14.
				y = this.rowOffset - (int) (this.rowOffset * 0.382) + 1;
				extent = rect.height();
				if (y > extent) {
					y = extent;
				}
				if ((alignment & 8) != 0) {
					y = rect.top + y - 3.0F;
				} else {
					y = rect.bottom - (extent - y) / 2.0F - 3.0F;
				}
			}
			
			Bitmap bitmap = null;
			// Type 1 picks the highlight bitmap and type 2 the normal one. With any other type,
			// neither the bitmap nor the text is drawn.
			if (type == 1) {
				bitmap = highlightBitmap;
			}
			if (type == 2) {
				bitmap = normalBitmap;
			}
			
			int textLength = TextMetrics.measureText(text);
			if (bitmap != null){
				// Draws only when alignment is exactly 4 or 1. The bitmap is stretched across the
				// text's width, from one measured '最' width above the baseline to just below it.
				// The text is then drawn over it, and the paint's colour is left set to -7.
				if (alignment == 4) {
					this.canvas.drawBitmap(bitmap, null,
							new RectF(new Rect((int) rect.right - textLength,
									(int) (y - TextMetrics.measureText("最")),
									(int) rect.right,
									(int) (y + 9))), paint);
					paint.setColor(-7);
					this.canvas.drawText(text, x - 2.0F, y, paint);
				} else if (alignment == 1) {
					this.canvas.drawBitmap(bitmap, null,
							new RectF(new Rect((int) (rect.left),
									(int) (y - TextMetrics.measureText("最")),
									(int) (textLength + rect.left),
									(int) (y +
									TextMetrics.measureText("最")/4))), paint);
					paint.setColor(-7);
					this.canvas.drawText(text, x + 2.0F, y, paint);
				}
			}
			paint.setAntiAlias(false);
		}
	}

	public final void drawTextWithPaint(String text, Rect4f rect,
			int alignment, Paint p1) {
		float textWidth = 0.0F;
		float x = 0.0F;
		float y = 0.0F;
		float extent = 0.0F;

		p1.setAntiAlias(true);
		if (this.canvas != null) {
			rect.normalize();
			if ((alignment & 1) != 0) {
				x = rect.left + 2.0F;
			} else {
				// Measures with p1 itself, so the width comes from the same paint used to draw.
				textWidth = (float) TextMetrics.measureTextWithPaint(text, p1);
				extent = rect.width();
				if (textWidth > extent) {
					textWidth = extent;
				}
				if ((alignment & 4) != 0) {
					x = rect.right - textWidth;
				} else {
					x = rect.left + (extent - textWidth) / 2.0F;
				}
				if (x < 2.0F) {
					x = rect.left + 2.0F;
				}
			}
			if ((alignment & 32) != 0) {
				y = rect.bottom - 3.0F;
			} else {
				y = this.rowOffset - (int) (this.rowOffset * 0.382) + 1;
				extent = rect.height();
				if (y > extent) {
					y = extent;
				}
				if ((alignment & 8) != 0) {
					y = rect.top + y - 3.0F;
				} else {
					y = rect.bottom - (extent - y) / 2.0F - 3.0F;
				}
			}

			this.canvas.drawText(text, x, y, p1);
			p1.setAntiAlias(false);
		}
	}

	/**
	 * Normalizes and then delegates to drawText, which normalizes again; a null canvas skips the
	 * call.
	 */
	public final void drawTextInCell(String text, Rect4f rect, int alignment,
			Paint paint) {
		if (canvas != null) {
			rect.normalize();
			drawText(text, rect, alignment, paint);
		}
	}
}
