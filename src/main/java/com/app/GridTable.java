package com.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.search.Rect4f;

/**
 * A text grid drawn on a canvas. Row 0 is the header and column 0 stays in place; the other
 * columns scroll sideways by whole columns (getScroll) or by pixels while dragged, the data rows
 * follow a vertical drag by pixels (getOffsetY) until they are set back.
 */
public final class GridTable {

	/** One cell: its text and where it lies before any scrolling. */
	public static final class Cell {
		public Label label = new Label();
		Rect4f bounds;

		public final Rect4f getBounds() {
			return bounds;
		}
	}

	/** What a cell shows. */
	public static final class Label {
		String text = "";
		int textColor = 0xFFFFFFFF;
		int backColor = 0;
		int align = 0; // 1 left, otherwise right
		boolean flash;
		boolean sortable;
		boolean sortMarked;
		boolean ascending = true;
		int markStyle;

		public final void setText(String text) {
			this.text = text == null ? "" : text;
		}

		public final String getText() {
			return text;
		}

		public final void setTextColor(int color) {
			this.textColor = color;
		}

		public final void setBackgroundColor(int color) {
			this.backColor = color;
		}

		public final void setAlign(int align) {
			this.align = align;
		}

		// The cell is drawn on a light background once, at the next draw.
		public final void setFlash(boolean flash) {
			this.flash = flash;
		}

		public final void enableSort() {
			this.sortable = true;
		}

		public final void setSortMarked(boolean marked) {
			this.sortMarked = marked;
			if (marked) {
				this.markStyle = 0;
			}
		}

		public final void setSortAscending(boolean ascending) {
			this.ascending = ascending;
		}

		// 4 hides the sort mark until the cell is marked again
		public final void setMarkStyle(int style) {
			this.markStyle = style;
		}

		// the warning records table: the row's mark
		boolean selected;

		public final void setSelected(boolean selected) {
			this.selected = selected;
		}

		// the trade tables: a cell with a check box, drawn before its text
		boolean checkable;
		boolean checked;

		public final void setCheckable(boolean checkable) {
			this.checkable = checkable;
		}

		public final boolean isCheckable() {
			return checkable;
		}

		public final void setChecked(boolean checked) {
			this.checked = checked;
		}

		public final boolean isChecked() {
			return checked;
		}

		// the tick details: how the text is painted, and the first row of a new minute in bold
		Paint.Style style = Paint.Style.FILL;
		boolean highlight;

		public final void setStyle(Paint.Style style) {
			this.style = style;
		}

		public final void setHighlight(boolean highlight) {
			this.highlight = highlight;
		}
	}

	public Cell[][] cells;
	public boolean selectable = true;
	private int[] widths;
	private int rowHeight;
	private int headerHeight;
	private int viewWidth;
	private int viewHeight;
	private int leftPad;
	private float offsetX;
	private float offsetY;

	/**
	 * rows and cols count the header row and the fixed column; widths gives each column's width
	 * (the last one repeats), firstWidth that of column 0.
	 */
	public GridTable(int rows, int cols, int[] widths, int rowHeight, int firstWidth, int headerHeight,
			int viewWidth, int viewHeight, int screenWidth, int screenHeight, int leftPad, int fontSize,
			int visibleCols) {
		this.widths = new int[cols];
		for (int c = 0; c < cols; c++) {
			this.widths[c] = c == 0 ? firstWidth : widths[Math.min(c, widths.length - 1)];
		}
		this.rowHeight = rowHeight;
		this.headerHeight = headerHeight;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.leftPad = leftPad;
		this.cells = new Cell[rows][cols];
		for (int r = 0; r < rows; r++) {
			int x = leftPad;
			for (int c = 0; c < cols; c++) {
				this.cells[r][c] = new Cell();
				this.cells[r][c].bounds = new Rect4f(x, getRowY(r), x + this.widths[c], getRowY(r) + (r == 0 ? headerHeight : rowHeight));
				x += this.widths[c];
			}
		}
	}

	public final int columnCount() {
		return cells.length == 0 ? 0 : cells[0].length;
	}

	public final int rowCount() {
		return cells.length;
	}

	public final float getRowY(int row) {
		return row == 0 ? 0 : headerHeight + (row - 1) * rowHeight;
	}

	// the scrolling columns' widths up to column n
	private int widthBefore(int n) {
		int w = 0;
		for (int c = 1; c < n && c < widths.length; c++) {
			w += widths[c];
		}
		return w;
	}

	private int maxOffsetX() {
		int max = widthBefore(widths.length) - (viewWidth - leftPad - (widths.length > 0 ? widths[0] : 0));
		return max < 0 ? 0 : max;
	}

	/** Columns scrolled off to the left. */
	public final int getScroll() {
		int n = 0;
		while (n + 2 <= widths.length && widthBefore(n + 2) <= offsetX) {
			n++;
		}
		return n;
	}

	public final void setScroll(int columns) {
		offsetX = Math.min(widthBefore(columns + 1), maxOffsetX());
	}

	/** A drag step: 19/20 (up/down) move the rows, 21/22 (left/right) the columns by delta pixels. */
	public final void scroll(int key, float delta) {
		if (key == 19 || key == 20) {
			offsetY += delta;
		} else if (key == 21 || key == 22) {
			offsetX = Math.max(0, Math.min(offsetX + delta, maxOffsetX()));
		}
	}

	public final int getOffsetX() {
		return (int) offsetX;
	}

	public final int getOffsetY() {
		return (int) offsetY;
	}

	public final int getOffset() {
		return (int) offsetY;
	}

	public final void setOffset(int offset) {
		offsetY = offset;
	}

	public final void release() {
		cells = new Cell[0][0];
	}

	public final void draw(Canvas canvas, Paint paint) {
		draw(canvas, paint, null, null);
	}

	/** up and down, when given, are the images of the ascending and descending sort marks. */
	public final void draw(Canvas canvas, Paint paint, Bitmap up, Bitmap down) {
		Paint fill = new Paint();
		Paint.FontMetrics fm = paint.getFontMetrics();
		int fixed = leftPad + (widths.length > 0 ? widths[0] : 0);
		for (int r = 0; r < cells.length; r++) {
			float top = r == 0 ? 0 : getRowY(r) - offsetY;
			float height = r == 0 ? headerHeight : rowHeight;
			if (r > 0 && (top < headerHeight - rowHeight || top > viewHeight)) {
				continue;
			}
			for (int c = 0; c < cells[r].length; c++) {
				Rect4f b = cells[r][c].bounds;
				float left = c == 0 ? b.left : b.left - offsetX;
				if (c > 0 && (left + widths[c] <= fixed || left >= viewWidth)) {
					continue;
				}
				canvas.save();
				canvas.clipRect(c == 0 ? left : Math.max(left, fixed), Math.max(top, r == 0 ? 0 : headerHeight),
						left + widths[c], top + height);
				Label l = cells[r][c].label;
				int back = l.flash ? 0xFF3C3C96 : l.backColor;
				l.flash = false;
				if ((back >>> 24) != 0) {
					fill.setColor(back);
					canvas.drawRect(left, top, left + widths[c], top + height, fill);
				}
				paint.setColor(l.textColor);
				paint.setStyle(l.style);
				paint.setFakeBoldText(l.highlight);
				String text = l.checkable ? (l.checked ? "☑" : "☐") + l.text : l.text;
				float tw = paint.measureText(text);
				// the sort mark sits at the cell's right edge: right-aligned text moves left of it
				boolean marked = r == 0 && l.sortMarked && l.markStyle != 4;
				Bitmap mark = l.ascending ? up : down;
				float markWidth = !marked ? 0 : mark != null ? mark.getWidth() : paint.measureText("↑") + 1;
				float x = l.align == 1 ? left + 4 : left + widths[c] - 4 - tw - markWidth;
				float y = top + (height - fm.bottom - fm.top) / 2;
				canvas.drawText(text, x, y, paint);
				if (marked) {
					if (mark != null) {
						canvas.drawBitmap(mark, left + widths[c] - mark.getWidth(), top, null);
					} else {
						canvas.drawText(l.ascending ? "↑" : "↓", left + widths[c] - paint.measureText("↑") - 1, y, paint);
					}
				}
				canvas.restore();
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setFakeBoldText(false);
	}

	// the warning records table: row 0 is its header
	public boolean hasHeader = true;


	// the trade tables: set by the trade controller, read by nothing yet
	public boolean scrollEnabled = true;

	// the option chain: the height the rows scroll in
	public final int getViewportSize() {
		return viewHeight;
	}
}
