package com.search;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;


// Alignment bits: 1 left, 4 right, 8 top, 32 bottom; otherwise centred.
public final class TextRenderer {
	/**
	 * Text height in pixels used to place the baseline; it is capped at the cell height.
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

	/**
	 * Normalizes the caller's rect in place. Anti-aliasing is on for this draw only, and nothing
	 * is drawn without a canvas.
	 */
	public final void drawText(String text, Rect4f rect, int alignment,
			Paint p1) {
		p1.setAntiAlias(true);
		if (this.canvas != null) {
			float f1 = 0.0F;
			float f2 = 0.0F;
			float f3 = 0.0F;
			float f4 = 0.0F;

			rect.normalize();
			if ((alignment & 1) != 0) {
				f2 = rect.left + 2.0F;
			} else {
				// Width is measured with TextMetrics.sharedPaint, not p1, so it depends on the
				// font last passed to applyTo.
				f1 = TextMetrics.measureText(text);
				f4 = rect.width();
				// Text wider than the cell counts as cell width, so right or centred text starts
				// no further left than rect.left.
				if (f1 > f4) {
					f1 = f4;
				}
				if ((alignment & 4) != 0) {
					f2 = rect.right - f1;
				} else {
					f2 = rect.left + (f4 - f1) / 2.0F;
				}
				// The 2px minimum is checked against absolute x. For example, left 0, width 100
				// and text 100 centred gives 0, which moves to 2.
				if (f2 < 2.0F) {
					f2 = rect.left + 2.0F;
				}
			}

			if ((alignment & 32) != 0) {
				f3 = rect.bottom - 3.0F;
			} else {
				f3 = this.rowOffset;
				f4 = rect.height();
				if (f3 > f4) {
					f3 = f4;
				}
				if ((alignment & 8) != 0) {
					f3 = rect.top + f3 - 3.0F;
				} else {
					// Example: bottom 40, height 30, rowOffset 16 gives 40 - 7 - 3 = 30.
					f3 = rect.bottom - (f4 - f3) / 2.0F - 3.0F;
				}
			}
			this.canvas.drawText(text, f2, f3, p1);
			p1.setAntiAlias(false);
		}
	}

	/**
	 * type 1 picks hbB and type 2 picks bB. Text is drawn only when a bitmap is picked and
	 * alignment is exactly 4 or 1, not a combination.
	 */
	public final void drawTextWithIcon(String text, Rect4f rect,
			int alignment, Paint paint, int type, Bitmap bB, Bitmap hbB) {
		this.highlightBitmap = hbB;
		this.normalBitmap = bB;
		float f1 = 0.0F;
		float f2 = 0.0F;
		float f3 = 0.0F;
		float f4 = 0.0F;
		
		paint.setAntiAlias(true);
		if (this.canvas != null) {
			rect.normalize();
			if ((alignment & 1) != 0) {
				f2 = rect.left + 2.0F;
			} else {
				f1 = TextMetrics.measureText(text);
				f4 = rect.width();
				if (f1 > f4) {
					f1 = f4;
				}
				if ((alignment & 4) != 0) {
					f2 = rect.right - f1;
				} else {
					f2 = rect.left + (f4 - f1) / 2.0F;
				}
				if (f2 < 2.0F) {
					f2 = rect.left + 2.0F;
				}
			}
			if ((alignment & 32) != 0) {
				f3 = rect.bottom - 3.0F;
			} else {
				// Uses about 62% of rowOffset. For example, rowOffset 20 gives 20 - 7 + 1 = 14.
				f3 = this.rowOffset - (int) (this.rowOffset * 0.382) + 1;
				f4 = rect.height();
				if (f3 > f4) {
					f3 = f4;
				}
				if ((alignment & 8) != 0) {
					f3 = rect.top + f3 - 3.0F;
				} else {
					f3 = rect.bottom - (f4 - f3) / 2.0F - 3.0F;
				}
			}
			
			Bitmap bitmap = null;
			if (type == 1) {
				bitmap = highlightBitmap;
			}
			if (type == 2) {
				bitmap = normalBitmap;
			}
			
			int textLength = TextMetrics.measureText(text);
			if (bitmap != null){
				if (alignment == 4) {
					// The bitmap top sits one glyph width of "最" above the baseline; that width
					// serves as the text height.
					this.canvas.drawBitmap(bitmap, null,
							new RectF(new Rect((int) rect.right - textLength,
									(int) (f3 - TextMetrics.measureText("最")),
									(int) rect.right,
									(int) (f3 + 9))), paint);
					// This colour stays on the caller's paint after the call returns.
					paint.setColor(-7);
					this.canvas.drawText(text, f2 - 2.0F, f3, paint);
				} else if (alignment == 1) {
					this.canvas.drawBitmap(bitmap, null,
							new RectF(new Rect((int) (rect.left),
									(int) (f3 - TextMetrics.measureText("最")),
									(int) (textLength + rect.left),
									(int) (f3 +
									TextMetrics.measureText("最")/4))), paint);
					paint.setColor(-7);
					this.canvas.drawText(text, f2 + 2.0F, f3, paint);
				}
			}
			paint.setAntiAlias(false);
		}
	}

	/**
	 * Same layout as drawText, but it measures with the given paint and uses the reduced rowOffset
	 * of drawTextWithIcon.
	 */
	public final void drawTextWithPaint(String text, Rect4f rect,
			int alignment, Paint p1) {
		float f1 = 0.0F;
		float f2 = 0.0F;
		float f3 = 0.0F;
		float f4 = 0.0F;

		p1.setAntiAlias(true);
		if (this.canvas != null) {
			rect.normalize();
			if ((alignment & 1) != 0) {
				f2 = rect.left + 2.0F;
			} else {
				f1 = (float) TextMetrics.measureTextWithPaint(text, p1);
				f4 = rect.width();
				if (f1 > f4) {
					f1 = f4;
				}
				if ((alignment & 4) != 0) {
					f2 = rect.right - f1;
				} else {
					f2 = rect.left + (f4 - f1) / 2.0F;
				}
				if (f2 < 2.0F) {
					f2 = rect.left + 2.0F;
				}
			}
			if ((alignment & 32) != 0) {
				f3 = rect.bottom - 3.0F;
			} else {
				f3 = this.rowOffset - (int) (this.rowOffset * 0.382) + 1;
				f4 = rect.height();
				if (f3 > f4) {
					f3 = f4;
				}
				if ((alignment & 8) != 0) {
					f3 = rect.top + f3 - 3.0F;
				} else {
					f3 = rect.bottom - (f4 - f3) / 2.0F - 3.0F;
				}
			}

			this.canvas.drawText(text, f2, f3, p1);
			p1.setAntiAlias(false);
		}
	}

	public final void drawTextInCell(String text, Rect4f rect, int alignment,
			Paint paint) {
		if (canvas != null) {
			rect.normalize();
			drawText(text, rect, alignment, paint);
		}
	}
}
