/*
 * Drives a scrollable quote grid. It builds a GridTable sized from screen metrics and the
 * configured column types, fills its cells from the host's stock manager records, and turns touch
 * events into row selection, header sorting, drag scrolling and fling scrolling. Touch-down starts
 * a timer that calls back about every 150 ms to scroll the table by the finger's motion. Touch-up
 * turns the scrolled distance into a new firstRow and may start a 100 ms fling task. updateCells
 * rewrites every data cell and computes per-row baseValues against the main record, whose sign
 * changes place a highlight boundary. Row 0 is the header, so record i sits in table row i+1, and
 * currentIndex is always selectedRow minus one.
 */
package com.lorsaren.market.update;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.GridTable;
import com.app.network.QuoteHost;
import com.app.network.TradeApp;
import com.app.network.RunState;
import com.game.packet.MarketInfo;
import com.game.packet.QuoteRecord;
import com.game.packet.MarketTable;
import com.search.DosDateTime;
import com.search.FloatPoint;
import com.search.AppConfig;
import com.search.Codec;
import com.search.Rect4f;
import com.search.TextMetrics;
import com.lorsaren.AppSettings;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.JViewQuote;

import java.util.Timer;

public final class QuoteGridController {
	/**
	 * View that this controller redraws, and to which it reports row confirmation and key presses.
	 */
	JViewQuote quoteView = null;
	private QuoteHost host = null;
	private Paint paint;
	/**
	 * 0 until requestRefresh picks a drag axis on its first tick, then 1 for horizontal or 2 for
	 * vertical; onTouchUp starts a fling only when it is 1 or 2.
	 */
	int scrollAxis = 0;
	boolean scrollingRight = false;
	/**
	 * downX/downY is the reference point of the drag; requestRefresh moves it to the current point
	 * after each scroll, so each tick scrolls only the motion since the previous tick.
	 */
	float curX, curY, downX, downY, lastX, lastY, lastDownX, lastDownY;
	/**
	 * offset is the table's pixel scroll offset as read from GridTable on touch-down and touch-up.
	 */
	int viewportSize = 0, offset = 0;
	/**
	 * Table offset captured at touch-down; onTouchUp subtracts it from the final offset to learn
	 * how far the drag scrolled.
	 */
	private int pressOffset = 0;

	/**
	 * Last formatted last-price text per table row, indexed like table rows; a change against a
	 * non-null entry makes that cell flash.
	 */
	private String[] lastTexts;
	/**
	 * Per-table-row value computed against the main record's base price; index 0 is the header and
	 * keeps 0. Sign changes between neighbouring entries decide highlightRow.
	 */
	private float[] baseValues;

	private RefreshTimerTask pressTask;
	private Timer timer;
	private FlingTimerTask flingTask;
	/**
	 * One type code per column; it selects the title from RunState.columnTitles and the formatting
	 * case in updateCells.
	 */
	private byte[] columnTypes;

	/**
	 * Placeholder height; buildTable replaces it with a value derived from the table height and
	 * font height.
	 */
	public int rowHeight = 25;
	/**
	 * Rows that fit in the table height, header included; pageRows is one less.
	 */
	private int visibleRows = 0;
	/**
	 * Selected table row, where 1 is the first data row.
	 */
	private int selectedRow = 1;
	public int[] columnWidths;
	/**
	 * Record count plus one for the header row.
	 */
	private int tableRows;

	GridTable table;

	private TextMetrics font;
	int pendingIndex = 0;
	/**
	 * Index of the data row scrolled to the top; scrollToRow turns it into a pixel offset as
	 * firstRow * rowHeight.
	 */
	int firstRow = 0;
	int pageRows = 0;
	private int columnCount = 0;
	/**
	 * Touch handlers do nothing while this is false; onTouchUp clears it when a fling starts.
	 */
	boolean interactive = true;
	/**
	 * Both flags are set once the finger moves more than 5 px. dragged is cleared on touch-up and
	 * by requestAttention, while moved lasts until onTouchUp has chosen between the tap path and
	 * the drag path.
	 */
	boolean dragged = false;

	private boolean moved = false;

	/**
	 * Boundary row of the highlight band, or -1 for none. When highlightUp is true, rows
	 * 1..highlightRow get the highlight background; when it is false, the rows after it do.
	 */
	private int highlightRow = -1;
	private boolean highlightUp = true;
	private boolean highlightOn = true;
	/**
	 * Shared across rows. Columns 29 and 30 compare it with " -". It holds the current row's
	 * last-price text only when column type 1 comes earlier in columnTypes; otherwise it holds an
	 * earlier row's text.
	 */
	private String lastPriceText = null;
	/**
	 * Cleared by any touch move, so updateCells stops repainting the highlight band and scrolling
	 * to it; clearData sets it again.
	 */
	private boolean autoHighlight = true;
	private boolean frozen = false;

	/**
	 * host and quoteView are assigned first because reloadData, through clearData, already uses
	 * host.stockManager and quoteView. reloadData must run before buildTable, since buildTable
	 * sizes columnWidths and the table from columnCount.
	 */
	public QuoteGridController(QuoteHost host, JViewQuote quoteView) {
		this.host = host;
		this.quoteView = quoteView;
		this.quoteView.setFocusable(true);
		TradeApp app = AppConfig.getInstance();

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		Typeface typeface = Typeface.create(Typeface.DEFAULT, 0);
		this.paint.setTypeface(typeface);
		int fontSize;
		int fontType = app.marketSettings.fontSize;
		// Maps the font setting to a pixel size: 0 gives 16, 1 gives 12, 2 gives 14 and 3 gives
		// 20, each times AppSettings.scale, and any other value gives 0. For example, setting 2
		// with scale 2.0 gives 28.
		if (fontType == 0) {
			fontSize = (int) (16 * AppSettings.scale);
		} else if (fontType == 1) {
			fontSize = (int) (12 * AppSettings.scale);
		} else if (fontType == 2) {
			fontSize = (int) (14 * AppSettings.scale);
		} else if (fontType == 3) {
			fontSize = (int) (20 * AppSettings.scale);
		} else {
			fontSize = 0;
		}
		this.font = new TextMetrics(this.paint.getTypeface(), fontSize);
		TextMetrics.applyTo(this.font, this.paint);

		reloadData();
		buildTable();

		firstRow = 0;
		this.quoteView.redraw();
		this.quoteView.resetView();

	}

	/**
	 * Clears the cell contents, then takes the cached focus column list if there is one, or else
	 * the default list. The table is not rebuilt here, so a new column count takes effect only
	 * after buildTable.
	 */
	public final void reloadData() {
		clearData();
		if (AppConfig.getInstance().optionsTaxisCache.focusData != null) {
			this.columnTypes = AppConfig.getInstance().optionsTaxisCache.focusData;
		} else {
			this.columnTypes = RunState.defaultColumns();
		}
		this.columnCount = this.columnTypes.length;
	}

	/**
	 * The screen row is y / rowHeight; for example, y 150 with rowHeight 60 gives 2. Row 0 (the
	 * header) and rows past pageRows or tableRows are ignored. Note that the check against
	 * tableRows runs before firstRow is added.
	 */
	public final void selectRowAt(float y) {
		int index = (int) (y / this.rowHeight);
		int previousRow = this.selectedRow;
		if (tableRows == 0 || index == 0 || index > this.pageRows
				|| index >= tableRows) {
			return;
		}
		int row = index + this.firstRow;
		// Tapping the row that is already selected confirms it. Tapping any other row moves the
		// selection colour and posts an UpdateRunnable to run 100 ms later.
		if (row == previousRow) {
			quoteView.onRowConfirmed();
		} else {
			this.selectedRow = row;
			moveSelection(previousRow, this.selectedRow);
			this.quoteView.redraw();
			this.quoteView.postDelayed(new UpdateRunnable(this), 100);
		}
	}

	/*
	 * 页滚动 150毫秒响应一次
	 */
	public final void onTouchDown(float x, float y) {
		if (interactive) {
			this.downX = x;
			this.downY = y;
			stopTimer();
			timer = new Timer();
			pressTask = new RefreshTimerTask(this);
			timer.schedule(pressTask, 0, 150);

			offset = table.getOffset();
			pressOffset = offset;
		}
	}

	/**
	 * Updates the title from the stock manager on every draw, then lets the table paint with the
	 * highlight range held by JMarketView.instance.
	 */
	public final void draw(Canvas canvas, Paint paint) {
		JMarketView.instance.setTitleText(host.stockManager.getName());
		table.draw(canvas, paint, JMarketView.instance.highlightFrom, JMarketView.instance.highlightTo);
	}

	// 清除数据不清除Table
	public final void clearData() {
		// Clears the text of data rows 1 and up and paints them with the base background; the
		// header row keeps its titles. The table is still null on the first call, which comes from
		// the constructor.
		resetHighlight();
		if (this.table != null) {
			int colCount = table.columnCount();
			int rowCount = table.rowCount();
			for (int y = 1; y < rowCount; y++) {
				for (int x = 0; x < colCount; x++) {
					table.cells[y][x].label.setText("");
					table.cells[y][x].label.setBackgroundColor(0xFF000000);
				}
			}
			firstRow = 0;
			this.table.setOffset(0);
		}
		// Dropping baseValues makes updateCells allocate a fresh zeroed array on its next run.
		if (baseValues != null) {
			this.baseValues = null;
		}
		// Selection returns to the first data row and currentIndex to record 0; autoHighlight is
		// set again so updateCells can move the highlight band.
		this.selectedRow = 1;
		host.stockManager.currentIndex = selectedRow - 1;
		autoHighlight = true;
		this.quoteView.redraw();
	}

	/*
	 * 手指离开屏幕 不是由于移动(drop) ：直接选择 由于移动(flycast),Fling动画 A:页滚动 B：一行一行滚动
	 */
	public final void onTouchUp(float x, float y) {
		// A drag moves firstRow by whole rows and may start a fling; a tap (no move beyond 5 px)
		// selects, opens or sorts. Both paths end by clearing moved.
		if (this.interactive) {
			stopTimer();
			this.dragged = false;
			viewportSize = table.getViewportSize();
			offset = table.getOffset();
			if (this.moved) {
				// The shift uses integer division, which truncates toward zero: with rowHeight 60,
				// a distance of 130 gives 2 rows forward, and -130 gives -2, which becomes 3 rows
				// back after the extra -1 below.
				int distance = this.offset - this.pressOffset;
				int moveSteps = distance / rowHeight;
				int totalRows = table.rowCount() - 1;
				// When every data row fits on one page, the grid stays at the top.
				if (pageRows < totalRows) {
					if (distance > 0) { // 下一页
						firstRow += moveSteps;
						// Clamp so the last page still shows pageRows rows and does not scroll
						// past the end.
						if (firstRow + pageRows > totalRows) {
							firstRow = totalRows - pageRows;
						}
					} else if (distance < 0) {
						firstRow = firstRow + moveSteps - 1;
						if (firstRow < 0) {
							firstRow = 0;
						}
					}
				} else {
					firstRow = 0;
				}
				// A fling starts only when requestRefresh fixed an axis. Touch input stays off
				// (interactive false) while it runs.
				if (scrollAxis == 1 || scrollAxis == 2) {
					// Touch input stays off while the fling runs. The fling reuses the single
					// timer field, so stopTimer or stopFling cancels it.
					this.interactive = false;
					stopFling();
					timer = new Timer();
					flingTask = new FlingTimerTask(this);
					timer.schedule(flingTask, 0, 100);
				}
			}
			if (moved == false) {
				// Tap path: screen row 0 is the header, and any other row is converted to a table
				// row by adding firstRow.
				int index = (int) (y / this.rowHeight);
				int previousRow = this.selectedRow;
				if (index == 0) { // 第一行
					// A tap in the first header cell resets the selection and scroll and reverses
					// the data order. Elsewhere in the header, only a column of kind 2 (type 33)
					// changes the sort mode.
					Rect4f grid = table.cells[0][0].getBounds();
					if (new Rect4f(grid.left, grid.top, grid.right, grid.bottom)
							.containsPoint(new FloatPoint(x, y))) {
						this.selectedRow = 1;
						host.stockManager.currentIndex = selectedRow - 1;
						firstRow = 0;
						resetHighlight();
						host.stockManager.reverseData();
					} else {
						if (hitsBuySellHeader(x, y)) {
							selectedRow = 1;
							host.stockManager.currentIndex = selectedRow - 1;
							firstRow = 0;
							host.stockManager.cycleSortMode();
						}
					}
				} else { // 具体的行
					index += firstRow;
					// Rows past the loaded record count are ignored.
					if (index > host.stockManager.getDataCount() || index == 0) {
						return;
					}
					// A second tap on the selected row marks it opened, syncs currentIndex and
					// passes key code 23 to the view. Otherwise only the selection moves.
					if (previousRow == index) {
						host.stockManager.setRowOpened(true);
						host.stockManager.currentIndex = index - 1;
						this.quoteView.handleKey(23);
					} else {
						selectedRow = index;
						moveSelection(previousRow, this.selectedRow);
						this.quoteView.redraw();
					}
				}
			}
			moved = false;
		}
	}

	/**
	 * Computes column widths and row height from the screen, then creates the table with one
	 * header row plus one row per record. The table is created only when the host has a stock
	 * manager.
	 */
	public final void buildTable() {
		columnWidths = new int[columnCount];
		AppSettings.measureText("上海期货货");
		// Column width is the smaller of a quarter of the screen height and a quarter of the
		// width. On 1080x1920 that is 270, so 4 columns fit. With fewer column types than that,
		// the width is stretched to fill the screen: 3 types give 360 each. columnCount, the
		// number of column types, must be nonzero.
		int m = AppSettings.screenHeight / 4;
		int size = AppSettings.screenWidth / 4;
		columnWidths[0] = (m > size) ? size : m;
		int maxColumns = AppSettings.screenWidth / columnWidths[0];
		if (columnCount < maxColumns) {
			columnWidths[0] = AppSettings.screenWidth / columnCount;
			maxColumns = columnCount;
		}
		for (int x = 1; x < columnCount; x++) {
			columnWidths[x] = columnWidths[0];
		}
		// Available height is the content height minus the title, tab bar and status bar, plus 10.
		int tableHeight = ((AppSettings.contentHeight - AppSettings.titleHeight) - AppSettings.tabBarHeight
				- AppSettings.statusBarHeight) + 10;
		// Row height comes from 1.6 times the font height, and the row count is then recomputed so
		// the rows fill the height evenly. For example, a height of 1500 and font height 40 give
		// 1500/64 = 23 rows, rowHeight 1500/23 = 65, and then 1500/65 = 23 rows again.
		visibleRows = tableHeight / (int) (AppSettings.fontHeight * 1.6);
		rowHeight = tableHeight / visibleRows;
		visibleRows = tableHeight / rowHeight;
		this.pageRows = visibleRows - 1;
		if (host.stockManager != null) {
			// One extra table row is reserved for the header, so tableRows is at least 1 unless
			// getDataCount returns a negative value.
			int dataCount = host.stockManager.getDataCount() + 1;
			tableRows = dataCount;
			if (tableRows == 0) {
				tableRows = 1;
			}
			this.table = new GridTable(tableRows, columnCount, columnWidths,
					rowHeight, columnWidths[0], rowHeight, AppSettings.screenWidth,
					tableHeight, AppSettings.screenWidth, tableHeight, 0, AppSettings.fontHeight,
					maxColumns);
			table.selectable = false;
			// Header cells get their titles; only columns whose kind is not -1 (types 32 and 33)
			// can be sorted.
			for (int x = 0; x < columnCount; x++) {
				table.cells[0][x].label.setTextColor(0xFF00FFFF);
				table.cells[0][x].label.setText(RunState.columnTitles[columnTypes[x]]);
				int index = columnKind(columnTypes[x]);
				if (index != -1) {
					table.cells[0][x].label.enableSort();
				}
			}
			// The first column is shown as the sort column, with its direction taken from the
			// stock manager's reversed flag.
			table.cells[0][0].label.setSortMarked(true);
			boolean reverse = host.stockManager.isReversed();
			table.cells[0][0].label.setSortAscending(!reverse);
			table.cells[0][0].label.setAlign(1);
			// A selection that would fall below the visible rows is moved back to the first data
			// row at the top.
			if (selectedRow >= this.visibleRows) {
				selectedRow = 1; // 选中态
				this.firstRow = 0;
			}
		}
	}

	public final void onTouchMove(float x, float y) {
		// Moving more than 5 px on either axis from the reference point marks a drag.
		// requestRefresh moves that point on every tick, so the threshold applies to motion since
		// the last tick. Any move, even a small one, turns off autoHighlight.
		if (this.interactive) {
			curX = x;
			curY = y;
			float stepX = curX - downX;
			float stepY = curY - downY;
			if (Math.abs(stepY) > 5 || Math.abs(stepX) > 5) {
				this.dragged = true;
				this.moved = true;
			}
			autoHighlight = false;
		}
	}

	/**
	 * Rewrites every data cell from the current records, then locates the highlight boundary,
	 * repaints the band and redraws. If it returns early because a record index passes the table's
	 * rows, the highlight step and the redraw are skipped.
	 */
	public final void updateCells() {
		int col = columnCount;
		if (host.stockManager == null)
			return;
		int rowCount = host.stockManager.getDataCount();
		// Rebuild the table when more records arrive than it has data rows (row 0 is the header).
		if (table.cells.length < rowCount + 1) {
			buildTable();
		}
		// Both per-row arrays are reallocated whenever their length differs from rowCount + 1,
		// which also drops the flash history.
		if (lastTexts == null
				|| (lastTexts != null && lastTexts.length != rowCount + 1)) {
			this.lastTexts = new String[rowCount + 1];
		}
		if (baseValues == null
				|| (baseValues != null && baseValues.length != rowCount + 1)) {
			this.baseValues = new float[rowCount + 1];
		}

		// quote is a scratch copy reused for every row; baseQuote holds the main record, whose
		// decimals are used for the strike column.
		QuoteRecord quote = new QuoteRecord();
		StringBuilder sb = new StringBuilder();
		byte baseDigits = 0;
		QuoteRecord baseQuote = new QuoteRecord();
		if (host.stockManager.getMainData() != null) {
			baseQuote.copyFrom(host.stockManager.getMainData());

			baseDigits = baseQuote.instrument.decimals;
		}
		// The base price is the main record's last price, or its previous settle when the last
		// price is 0.
		float basePrice = baseQuote.lastPrice;
		if (basePrice == 0)
			basePrice = baseQuote.prevSettle;
		// Records that are null, or whose market has no MarketTable entry, are skipped and keep
		// their old cell contents.
		for (int j = 1; j < rowCount + 1; j += 1) {
			QuoteRecord data = host.stockManager.getDataAt(j - 1);
			if (data == null)
				continue;
			if (j > table.rowCount() - 1) {
				return;
			}
			quote.copyFrom(data);
			float price;
			byte digits = quote.instrument.decimals;
			MarketInfo entry = MarketTable.getInstance().findEntry(
					quote.instrument.key.market);
			if (entry == null)
				continue;
			// Reference price: unit type 1 prefers the previous settle and the other types prefer
			// the previous close, each falling back to the other when it is 0. Price, change and
			// range columns are formatted against it.
			int unitType = QuoteHost.unitType(entry.kind);
			if (QuoteHost.unitType(entry.kind) == 1) {
				price = quote.prevSettle == 0 ? quote.prevClose
						: quote.prevSettle;
			} else {
				price = quote.prevClose == 0 ? quote.prevSettle
						: quote.prevClose;
			}
			short shortD = entry.volumeUnit;
			String priceTxt = null;
			// baseValues is computed only for a positive base price: optionKind 2 gives base minus
			// strike, and 1 gives strike minus base, clamped at 0. With base 3.1 and strike 3.0,
			// kind 2 gives 0.1 and kind 1 gives 0. Otherwise the row keeps its earlier value.
			if (basePrice <= 0) {
			} else {
				if (quote.optionKind == 2)
					baseValues[j] = basePrice - quote.strikePrice;
				else if (quote.optionKind == 1)
					baseValues[j] = quote.strikePrice - basePrice;
				if (baseValues[j] < 0)
					baseValues[j] = 0;
			}
			for (int k = 0; k < col; k += 1) {
				// Background follows the current band: rows on the highlightRow side chosen by
				// highlightUp get the highlight colour, the rest the base colour, and the selected
				// row is then painted with the selection colour.
				if (highlightOn) {
					if (highlightUp) {
						if (j <= highlightRow) {
							table.cells[j][k].label.setBackgroundColor(0xff280000);
						} else {
							table.cells[j][k].label.setBackgroundColor(0xff000000);
						}
					} else {
						if (j <= highlightRow) {
							table.cells[j][k].label.setBackgroundColor(0xff000000);
						} else {
							table.cells[j][k].label.setBackgroundColor(0xff280000);
						}
					}
				} else {
					table.cells[j][k].label.setBackgroundColor(0xff000000);
				}
				if (selectedRow != -1)
					table.cells[selectedRow][k].label.setBackgroundColor(0xff414141);
				// sb is reused per cell. Cases that end in continue set the cell text themselves;
				// cases that end in break fall through to the setText after the switch.
				sb.delete(0, sb.length());
				switch (columnTypes[k]) {
				case 0: // code
					sb.append(Codec.formatCode(quote.instrument.key.code));
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					table.cells[j][k].label.setAlign(1);
					continue;
				// The cell flashes only when the new text differs from a previously stored,
				// non-null text for that row.
				case 1: // last
					sb.append(Codec.formatPrice(quote.lastPrice, price, digits));
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					if (!sb.toString().equals(lastTexts[j])
							&& lastTexts[j] != null) {
						// 变化闪烁
						table.cells[j][k].label.setFlash(true);
					}

					lastPriceText = sb.toString();
					lastTexts[j] = sb.toString();

					continue;
				case 2: // change
					// A sign character is prefixed from the comparison with the reference price;
					// the whole text becomes " -" when either price is 0.
					float change1 = quote.lastPrice - price;
					sb.append(Codec.formatDecimal(change1, digits));
					if (change1 > 0) {
						sb.insert(0, '+');
					} else if (change1 < 0) {
						sb.insert(0, '-');
					} else {
						sb.insert(0, ' ');
					}
					if (price == 0 || quote.lastPrice == 0) {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 3: // bid
					if (quote.buyDepth == 0) {
						sb.append(" -");
					} else if (quote.buyLevels[0] != null) {
						sb.append(Codec.formatPrice(
								quote.buyLevels[0].price, price, digits));
					} else {
						sb.append(" -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 4: // ask
					if (quote.sellDepth == 0) {
						sb.append(" -");
					} else if (quote.sellLevels[0] != null) {
						sb.append(Codec.formatPrice(quote.sellLevels[0].price,
								price, digits));
					} else {
						sb.append(" -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				// For unit type 0, the first-level volume is cast to int and divided by the
				// market's volume unit before formatting; other unit types show the raw volume.
				case 5: // bidVol
					String bidV;
					if (quote.buyDepth == 0) {
						sb.append(" -");
						table.cells[j][k].label.setTextColor(0xffffff00);
					} else if (quote.buyLevels[0] != null) {
						if (unitType == 0) {
							sb.append(Codec.formatVolume(
									(int) quote.buyLevels[0].volume
											/ shortD, 0, true, 1));
						} else
							sb.append(String.valueOf(quote.buyLevels[0].volume));
					} else {
						sb.append(" -");
						table.cells[j][k].label.setTextColor(0xffffff00);
					}
					bidV = sb.toString();
					table.cells[j][k].label.setText(bidV);
					continue;
				case 6: // askVol
					if (quote.sellDepth == 0) {
						sb.append(" -");
						table.cells[j][k].label.setTextColor(0xffffff00);
					} else if (quote.sellLevels[0] != null) {
						if (unitType == 0)
							sb.append(Codec.formatVolume(
									(int) quote.sellLevels[0].volume
											/ shortD, 0, true, 1));
						else
							sb.append(String.valueOf(quote.sellLevels[0].volume));
					} else {
						sb.append(" -");
						table.cells[j][k].label.setTextColor(0xffffff00);
					}
					bidV = sb.toString();
					table.cells[j][k].label.setText(bidV);
					continue;
				case 7: // totalBid
					if (unitType == 0)
						sb.append(Codec.formatVolume(
								quote.volume, 0, true, shortD));
					else
						sb.append(String.valueOf(quote.volume));
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 8: // totalAsk
					sb.append(String.valueOf(quote.openInterest));
					break;
				case 9: // rise
					sb.append(Codec.formatPrice(quote.settlePrice,
							price, digits));
					break;
				case 10: // high
					sb.append(Codec
							.formatPrice(quote.openPrice, price, digits));
					break;
				case 11: // low
					sb.append(Codec
							.formatPrice(quote.highPrice, price, digits));
					break;
				case 12: // open
					sb.append(Codec.formatPrice(quote.lowPrice,
							price, digits));
					break;
				case 13: // close
					sb.append(Codec.formatPrice(quote.prevSettle,
							quote.prevSettle, digits));
					break;
				case 14: // vol
					if (unitType == 0)
						sb.append(Codec.formatVolume(
								(int) quote.lastVolume / shortD, 0, true, 1));
					else
						sb.append(quote.lastVolume);
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;

				case 15: // change%
					// Percent change against the reference price; last 105 with reference 100
					// gives 5.00 with '+'. Float division by a zero reference yields infinity or
					// NaN without throwing, and the text is then replaced by " -".
					float change2 = quote.lastPrice - price;
					sb.append(Codec.formatDecimal(
							change2 / price * 100, 2));
					if (change2 > 0) {
						sb.insert(0, '+');
					} else if (change2 < 0) {
						sb.insert(0, '-');
					} else {
						sb.insert(0, ' ');
					}
					if (quote.lastPrice == 0 || price == 0) {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 16: // code, as the list's column 16
					sb.append(Codec.formatCode(quote.instrument.key.code));
					break;
				case 17: // update_time
					DosDateTime tt = new DosDateTime();
					tt.setFromDosTime(quote.time);
					sb.append(tt.formatTime());
					break;
				case 18: // fluctuation
					// Range percentage (high - low) / reference * 100; high 110, low 100 and
					// reference 100 give 10.00.
					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					sb.append(Codec.formatDecimal(
							(quote.highPrice - quote.lowPrice)
									/ price * 100, 2));
					if (quote.highPrice == 0 || price == 0) {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					}
					table.cells[j][k].label.setText(sb.toString());
					continue;
				case 19: // balance
					table.cells[j][k].label.setTextColor(0xFF02E2F4);
					sb.append(' ');

					if (unitType == 0) {
						sb.append(Codec.formatVolume(quote.turnoverRate, digits,
								false, shortD));
					} else {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					}

					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				// For unit types other than 0, shows the open interest change, openInterest -
				// prevInterest.
				case 20: // tendency
					// 标记为黄色
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					if (unitType == 0) {
						sb.append(" -");
					} else {
						sb.append(String.valueOf(quote.openInterest
								- quote.prevInterest));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;

				// Half of volume plus the interest change; volume 100 and change 20 give 60. The
				// text is set after the switch.
				case 21: // mid_bid
					if (unitType == 0) {
						sb.append(" -");
					} else {
						sb.append(' ');
						sb.append(String.valueOf((quote.volume
								+ (quote.openInterest - quote.prevInterest)) / 2));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;
				// Half of volume minus the interest change; with the same numbers it gives 40.
				case 22: // mid_ask
					if (unitType == 0) {
						sb.append(" -");
					} else {
						sb.append(' ');
						sb.append(String.valueOf((quote.volume
								- (quote.openInterest - quote.prevInterest)) / 2));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;
				// A computed text of " 0" is replaced by " -", as in the two cases that follow.
				case 23: // mid_buy_amount
					long mid_buy_cjl = (quote.lastVolume + quote.totalAmount) / 2;
					if (unitType == 0) {
						sb.append(" -");
					} else {
						sb.append(' ');
						sb.append(String.valueOf(mid_buy_cjl));
					}
					priceTxt = sb.toString();
					if (priceTxt.equals(" 0")) {
						sb.delete(0, sb.length());
						sb.append(" -");
					}
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;
				case 24: // mid_sell_amount
					long mid_sell_cjl = (quote.lastVolume - quote.totalAmount) / 2;
					if (unitType == 0) {
						sb.append(" -");
					} else {
						sb.append(' ');
						sb.append(String.valueOf(mid_sell_cjl));
					}
					priceTxt = sb.toString();
					if (priceTxt.equals(" 0")) {
						sb.delete(0, sb.length());
						sb.append(" -");
					}
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;
				case 25: // mid_amount
					if (unitType == 0) {
						sb.append(" -");
					} else {
						sb.append(' ');
						sb.append(String.valueOf(quote.totalAmount));
					}
					priceTxt = sb.toString();
					if (priceTxt.equals(" 0")) {
						sb.delete(0, sb.length());
						sb.append(" -");
					}
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;
				// The sign character comes from comparing pe with 1.0, not 0; a text of "-0.00" is
				// replaced by " -".
				case 26: // pe
					if (quote.pe > 1.0f) {
						sb.append("+");
					} else if (quote.pe == 1.0f) {
						sb.append(" ");
					} else {
						sb.append("-");
					}
					sb.append(Codec.formatDecimal(quote.pe,
							2));
					priceTxt = sb.toString();
					if (priceTxt.equals("-0.00")) {
						sb.delete(0, sb.length());
						sb.append(" -");
					}
					table.cells[j][k].label.setText(sb.toString());
					continue;
				case 27: // pb
					// 标记为Green
					table.cells[j][k].label.setTextColor(0xFF00FF00);
					sb.append(' ');
					if (unitType == 0) {
						sb.append(Codec
								.formatVolume(quote.pb, 0, true, shortD));
					} else {
						sb.append((long) quote.pb);
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 28: // eps
					// 标记为Red
					table.cells[j][k].label.setTextColor(0xFFFF0000);
					sb.append(' ');
					if (unitType == 0) {
						sb.append(Codec.formatVolume(quote.eps, 0,
								true, shortD));
					} else {
						sb.append((long) quote.eps);
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				// Sums volumes over all depth levels on each side, divides each sum by the volume
				// unit, then shows |buy - sell| / (buy + sell) * 100 with a sign from the
				// difference. Buy 300 and sell 100 give "+50.00"; equal totals give " 0.00".
				case 29: // bidask_rate
					long buy_total = 0, sell_total = 0;
					if (quote.buyDepth != 0) {
						for (int i = 0; i < quote.buyDepth; i++) {
							if (quote.buyLevels[i] != null) {
								buy_total += quote.buyLevels[i].volume;
							}
						}
						buy_total /= shortD;
					}
					if (quote.sellDepth != 0) {
						for (int i = 0; i < quote.sellDepth; i++) {
							if (quote.sellLevels[i] != null) {
								sell_total += quote.sellLevels[i].volume;
							}
						}
						sell_total /= shortD;
					}
					if (" -".equals(lastPriceText) && buy_total == 0
							&& sell_total == 0) {
						sb.append(" -");
					} else {
						double diff = buy_total - sell_total;
						double sum = buy_total + sell_total;
						if (sum != 0) {
							sb.append(Codec
									.formatDecimal(Math.abs((float) (diff / sum) * 100),
											2));
						} else {
							sb.append(" -");
						}
					}
					if (" -".equals(lastPriceText) && buy_total == 0
							&& sell_total == 0) {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					} else {
						int pp = (int) (buy_total - sell_total);
						if (pp > 0)
							sb.insert(0, '+');
						else if (pp < 0)
							sb.insert(0, '-');
						else {
							sb.delete(0, sb.length());
							sb.insert(0, " 0.00");
						}
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				// Same side totals as column 29, but shows the signed difference itself: buy 300
				// and sell 100 give "+200", and equal totals give " 0".
				case 30: // bidask_vol
					long buy_total_vol = 0, sell_total_vol = 0;
					if (quote.buyDepth != 0) {
						for (int i = 0; i < quote.buyDepth; i++) {
							if (quote.buyLevels[i] != null) {
								buy_total_vol += quote.buyLevels[i].volume;
							}
						}
						buy_total_vol /= shortD;
					}
					if (quote.sellDepth != 0) {
						for (int i = 0; i < quote.sellDepth; i++) {
							if (quote.sellLevels[i] != null) {
								sell_total_vol += quote.sellLevels[i].volume;
							}
						}
						sell_total_vol /= shortD;
					}
					if (" -".equals(lastPriceText) && buy_total_vol == 0
							&& sell_total_vol == 0) {
						sb.append(" -");
					} else {
						// 符号在下面单独加上
						sb.append(Integer.toString(Math.abs((int) (buy_total_vol - sell_total_vol))));
					}
					if (" -".equals(lastPriceText) && buy_total_vol == 0
							&& sell_total_vol == 0) {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					} else {
						int pp2 = (int) (buy_total_vol - sell_total_vol);
						if (pp2 > 0)
							sb.insert(0, '+');
						else if (pp2 < 0)
							sb.insert(0, '-');
						else {
							sb.delete(0, sb.length());
							sb.insert(0, " 0");
						}
					}
					break;
				case 31: // mid_price
					sb.append(" "
							+ Codec.formatDecimal(quote.prevClose, digits));
					break;
				case 32: // avg_price
					// Strike price formatted with the main record's decimals, not the row's, and
					// centred.
					sb.append(Codec.formatPrice(quote.strikePrice, quote.strikePrice,
							baseDigits));
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					table.cells[j][k].label.setTextColor(0xFF00FFFF);
					table.cells[j][k].label.setAlign(1);
					continue;
				case 33: // buy_sell
					// Only option kinds 2 and 1 get a label and a colour; any other kind leaves
					// the cell empty.
					if (quote.optionKind == 2) {
						sb.append("购");
						table.cells[j][k].label.setTextColor(0xFFFF0000);
					} else if (quote.optionKind == 1) {
						sb.append("沽");
						table.cells[j][k].label.setTextColor(0xFF00FF00);
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 34: // latest_price_diff
					// Last price (or previous settle when the last price is 0) minus the row's
					// baseValues entry, shown only when it is positive and a base price exists;
					// last 0.5 and base value 0.1 give 0.4.
					float mPrice = quote.lastPrice - baseValues[j];
					if (quote.lastPrice == 0) {
						mPrice = quote.prevSettle - baseValues[j];
					}
					if (basePrice == 0) {
						sb.append(" -");
					} else if (mPrice > 0) {
						sb.append(Codec.formatDecimal(mPrice, digits));
					} else {
						sb.append(" -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					continue;
				case 35: // highest_price_diff
					// With no base price the row's baseValues entry is zeroed here, which feeds
					// the boundary scan after the loop.
					if (basePrice == 0) {
						sb.append(" -");
						baseValues[j] = 0;
					} else if (baseValues[j] > 0) {
						sb.append(Codec.formatDecimal(baseValues[j], digits));
					} else {
						sb.append(" -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					continue;
				case 36: // pe_ratio
					// basePrice / (price * ratio); base 3.1, price 0.5 and ratio 10 give 0.62. Any
					// zero factor shows " -".
					float _price = quote.lastPrice == 0 ? quote.prevSettle
							: quote.lastPrice;
					if (basePrice == 0 || _price == 0 || quote.ratio == 0) {
						sb.append(" -");
					} else {
						sb.append(Codec.formatDecimal(
								basePrice / (_price * quote.ratio),
								2));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					continue;
				case 37: // ratio_%
					float _price_2 = quote.lastPrice == 0 ? quote.prevSettle
							: quote.lastPrice;
					float ratio_r = 0;
					if (basePrice == 0 || quote.ratio == 0) {
						sb.append(" -");
					} else {
						// Example for unit 2: price 0.5, ratio 10, strikePrice 3.0 and basePrice 3.1
						// give (3.05/3.1 - 1)*100, about -1.61.
						if (quote.optionKind == 2) {
							ratio_r = (((_price_2 / quote.ratio) + quote.strikePrice)
									/ basePrice - 1)
									* 100;
						} else if (quote.optionKind == 1) {
							// Kind 1 mirrors kind 2: price 0.5, ratio 10, strike 3.2 and base 3.1
							// give (1 - 3.15/3.1) * 100, about -1.61. Other kinds leave ratio_r at
							// 0.
							ratio_r = (1 - ((-(_price_2 / quote.ratio) + quote.strikePrice) / basePrice)) * 100;
						}
						sb.append(Codec.formatDecimal(ratio_r, 2));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					continue;
				case 38: // open_interest
					sb.append(" " + quote.expiryDate);
					break;
				case 39: // upper_limit_price
					sb.append(" " + quote.highLimit);
					break;
				case 40: // lower_limit_price
					sb.append(" " + quote.lowLimit);
					break;
				case 41: // exercise_type
					if (quote.exerciseType == 1)
						sb.append(" 美式期权");
					else if (quote.exerciseType == 2)
						sb.append(" 欧式期权");
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 42: // exercise_ratio
					sb.append(" " + quote.ratio);
					break;
				case 43: // bid_ask_depth
					if (quote.buyDepth == 0 || quote.buyLevels[0] == null) {
						sb.append(" -");
					} else {
						sb.append(String.valueOf(quote.buyLevels[0].volume));
					}
					sb.append("/");
					if (quote.sellDepth == 0 || quote.sellLevels[0] == null) {
						sb.append(" -");
					} else {
						sb.append(String.valueOf(quote.sellLevels[0].volume));
					}
					// 标记为Yellow
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;

				case 44:
					// First-level bid and ask prices separated by "/", with " -" for a missing
					// level or a zero price.
					if (quote.buyDepth == 0 || quote.buyLevels[0] == null) {
						sb.append(" -");
					} else {
						if (quote.buyLevels[0].price == 0) {
							sb.append(" -");
						} else {
							sb.append(Codec
									.formatDecimal(quote.buyLevels[0].price, digits));
						}
					}
					sb.append("/");
					if (quote.sellDepth == 0 || quote.sellLevels[0] == null) {
						sb.append(" -");
					} else {
						if (quote.sellLevels[0].price == 0) {
							sb.append(" -");
						} else {
							sb.append(Codec.formatDecimal(
									quote.sellLevels[0].price, digits));
						}
					}
					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					break;
				case 45: // high_range
					sb.append(Codec.formatPrice(quote.rangeHigh,
							price, digits));
					break;
				case 46: // low_range
					sb.append(Codec.formatPrice(quote.rangeLow,
							price, digits));
					break;
				case 47: // last_close
					sb.append(Codec.formatPrice(quote.avgPrice,
							price, digits));
					break;
				case 48: // total_volume
					sb.append(String.valueOf(quote.prevInterest));
					break;

				case 49: // huanshou
					// Unit type 0 formats with the row's decimals and volume unit; other types
					// drop the leading space and format with 0 decimals and unit 1.
					table.cells[j][k].label.setTextColor(0xFF02E2F4);
					sb.append(' ');
					if (unitType == 0) {
						sb.append(Codec.formatVolume(quote.turnoverRate,
								digits, false, shortD));
					} else {
						sb.delete(0, sb.length());
						sb.insert(0, Codec.formatVolume(
								quote.turnoverRate, 0, false, 1));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				// Unknown column types leave the cell untouched.
				default:
					continue;
				}
				table.cells[j][k].label.setText(sb.toString());
			}
		}
		// Each sign change between neighbouring baseValues sets the boundary to the row before it,
		// and the last change wins. Since index 0 is 0, [0, 0.3, 0.1, 0] gives row 0 with
		// highlightUp false at i=1, then row 2 with highlightUp true at i=3. With no change, the
		// previous boundary stays.
		for (int i = 1; i < rowCount + 1; i += 1) {
			if (baseValues[i] <= 0 && baseValues[i - 1] > 0) {
				highlightRow = i - 1;
				highlightUp = true;
			} else if (baseValues[i] > 0 && baseValues[i - 1] <= 0) {
				highlightUp = false;
				highlightRow = i - 1;
			}
		}
		// The band is repainted and scrolled into view only when not frozen and autoHighlight is
		// still set; otherwise the backgrounds painted in the loop remain.
		if (frozen || !autoHighlight)
			;
		else {
			if (highlightUp) {
				highlightUpTo(highlightRow);
			} else {
				highlightDownTo(highlightRow);
			}
		}
		this.quoteView.redraw();
	}

	/*
	 * 从上至下高亮
	 */
	private void highlightUpTo(int index) {
		if (index == -1)
			return;
		highlightRow = index;
		highlightOn = true;
		highlightUp = true;
		int rowCount = table.cells.length;
		if (index > rowCount)
			return;
		int col = table.cells[index].length;
		for (int row = 1; row < rowCount; row += 1) {
			for (int k = 0; k < col; k += 1) {
				if (row <= index) {
					if (highlightRow != -1) {
						table.cells[row][k].label.setBackgroundColor(0xff280000);
					} else {
						table.cells[row][k].label.setBackgroundColor(0xff000000);
					}
				} else {
					table.cells[row][k].label.setBackgroundColor(0xff000000);
				}
				// 选中色
				if (selectedRow == row) {
					table.cells[row][k].label.setBackgroundColor(0xff414141);
				}
			}
		}
		scrollToRow(index);
	}

	/*
	 * 从下至上高亮
	 */
	private void highlightDownTo(int index) {
		if (index == -1)
			return;
		highlightRow = index;
		highlightOn = true;
		highlightUp = false;
		int rowCount = table.cells.length;
		if (index > rowCount)
			return;
		int col = table.cells[index].length;
		for (int row = 1; row < rowCount; row += 1) {
			for (int k = 0; k < col; k += 1) {
				if (row <= index) {
					if (highlightRow != -1) {
						table.cells[row][k].label.setBackgroundColor(0xff000000);
					} else {
						table.cells[row][k].label.setBackgroundColor(0xff280000);
					}
				} else {
					table.cells[row][k].label.setBackgroundColor(0xff280000);
				}
				// 选中色
				if (selectedRow == row) {
					table.cells[row][k].label.setBackgroundColor(0xff414141);
				}
			}
		}
		scrollToRow(index);
	}

	// 拖动时由定时任务调用：确定拖动方向后按位移滚动表格
	void requestRefresh() {
		lastX = curX;
		lastDownX = downX;
		lastY = curY;
		lastDownY = downY;
		if (table != null) {
			float stepX = lastX - lastDownX;
			float stepY = lastY - lastDownY;
			// The axis is fixed on the first tick by the larger motion, so dx 3 and dy 12 lock
			// vertical; later ticks keep it.
			if (scrollAxis == 0) {
				if (Math.abs(stepY) > Math.abs(stepX)) {
					scrollAxis = 2;
				} else {
					scrollAxis = 1;
				}
			}
			// The table scrolls by the negated finger delta, with the direction code chosen by its
			// sign. Horizontal scrolling also needs more than 5 px of motion in the tick.
			if (scrollAxis == 2) {
				if (stepY > 0) {
					table.scroll(20, -stepY);
				}
				if (stepY < 0) {
					table.scroll(19, -stepY);
				}
			}
			if (scrollAxis == 1 && Math.abs(stepX) > 5) {
				if (stepX > 0) {
					scrollingRight = false;
					table.scroll(21, -stepX);
				}
				if (stepX < 0) {
					scrollingRight = true;
					table.scroll(22, -stepX);
				}
			}
			// Moving the reference point to the current point makes the next tick scroll only the
			// new motion.
			lastDownX = lastX;
			downX = lastX;
			lastDownY = lastY;
			downY = lastY;
		}
	}

	// 拖动时由定时任务调用：等手指再移动
	void requestAttention() {
		// Only clears dragged; the scroll position and the axis are left as they are.
		this.dragged = false;
	}

	/*
	 * 非Touch 引起的高亮，不需要考虑显示的slider,及时选中行不在最后一行
	 */
	private void scrollToRow(int row) {
		int totalRows = table.cells.length;
		int mod = visibleRows / 2;
		if (row >= mod) {
			if (totalRows - row >= mod) {
				firstRow = row - mod;
			} else {
				firstRow = totalRows - visibleRows;
			}
		}
		if (firstRow < 0) {
			firstRow = 0;
		}
		int mm = firstRow * rowHeight;
		this.table.setOffset(mm);

	}

	// 点击位置是否落在买/卖列的表头上
	private boolean hitsBuySellHeader(float x, float y) {
		int boo = 0;
		int columns = table.getScroll();
		for (int i = 0; i < columns; i += 1) {
			boo += columnWidths[i];
		}
		columns = table.cells[0].length;
		for (int i = 1; i < columns; i += 1) {
			if (table.cells[0][i].getBounds().contains(boo + x, y)
					&& 2 == columnKind(columnTypes[i])) {
				return true;
			}
		}
		return false;
	}

	/*
	 * 将数值对应成函数值
	 */
	private static int columnKind(int ww) {
		int index = -1;
		switch (ww) {
		case 32:
			index = 1;// 均价
			break;
		case 33:
			index = 2;// 买/卖
			break;
		default:
			break;

		}
		return index;

	}

	/**
	 * Turns the band off and paints every data row with the base background; the header is
	 * untouched.
	 */
	private void resetHighlight() {
		this.highlightOn = false;
		highlightRow = -1;
		if (table != null) {
			int rowCount = table.rowCount();
			int col = table.columnCount();
			for (int row = 1; row < rowCount; row += 1) {
				for (int k = 0; k < col; k += 1) {
					table.cells[row][k].label.setBackgroundColor(0xff000000);
				}
			}
		}
		this.quoteView.redraw();

	}

	// 多线程安全
	private void stopTimer() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				pressTask = null;
			}
		}
	}

	/**
	 * Repaints row r1 with the background it would have under the current band, paints r2 with the
	 * selection colour, then syncs currentIndex from selectedRow rather than from r2. An r1 of -1
	 * is treated as row 1.
	 */
	private void moveSelection(int r1, int r2) {
		int rowCount = table.cells.length;
		if (r2 > rowCount - 1) {
			r2 = 0;
		}
		if (r1 == -1)
			r1 = 1;
		if (r1 < rowCount - 1 || r2 < rowCount - 1) {
			int columns = table.cells[r1].length;
			for (int y = 0; y < columns; y += 1) {
				if (highlightOn) {
					if (highlightUp) {
						if (r1 <= highlightRow && highlightRow != -1) {
							table.cells[r1][y].label.setBackgroundColor(0xff280000);
						} else {
							table.cells[r1][y].label.setBackgroundColor(0xff000000);
						}
					} else {
						if (r1 <= highlightRow && highlightRow != -1) {
							table.cells[r1][y].label.setBackgroundColor(0xff000000);
						} else {
							table.cells[r1][y].label.setBackgroundColor(0xff280000);
						}
					}
				} else {
					table.cells[r1][y].label.setBackgroundColor(0xff000000);
				}

				table.cells[r2][y].label.setBackgroundColor(0xff414141);
			}
		}
		host.stockManager.currentIndex = selectedRow - 1;
	}

	/**
	 * Y of the selected row from the table, plus the status bar height in portrait.
	 */
	public final float getSelectedOffset() {
		if (this.quoteView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			return table.getRowY(selectedRow) + AppSettings.statusBarHeight;
		}
		return table.getRowY(selectedRow);
	}

	/**
	 * Cancels the shared timer just as stopTimer does, but clears the fling task reference instead
	 * of the press task.
	 */
	public final void stopFling() {
		synchronized (this) {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
				this.flingTask = null;
			}
		}
	}
}
