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
	JViewQuote quoteView = null;
	private QuoteHost host = null;
	private Paint paint;
	int scrollAxis = 0;
	boolean scrollingRight = false;
	float curX, curY, downX, downY, lastX, lastY, lastDownX, lastDownY;
	int viewportSize = 0, offset = 0;
	private int pressOffset = 0;

	private String[] lastTexts;
	private float[] baseValues;

	private RefreshTimerTask pressTask;
	private Timer timer;
	private FlingTimerTask flingTask;
	private byte[] columnTypes;

	public int rowHeight = 25;
	private int visibleRows = 0;
	private int selectedRow = 1;
	public int[] columnWidths;
	private int pageCount;

	GridTable table;

	private TextMetrics font;
	int pendingIndex = 0;
	int firstRow = 0;
	int lastFirstRow = 0;
	private int rowCount = 0;
	boolean interactive = true;
	boolean dragged = false;

	private boolean moved = false;

	private int highlightRow = -1;
	private boolean highlightUp = true;
	private boolean highlightOn = true;
	private String lastPriceText = null;
	private boolean autoHighlight = true;
	private boolean frozen = false;

	public QuoteGridController(QuoteHost host, JViewQuote quoteView) {
		this.host = host;
		this.quoteView = quoteView;
		this.quoteView.setFocusable(true);
		TradeApp app = AppConfig.getInstance();

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		Typeface typeface = Typeface.create(Typeface.DEFAULT, 0);
		this.paint.setTypeface(typeface);
		int font_size;
		int g_Font_Type = app.marketSettings.fontSize;
		if (g_Font_Type == 0) {
			font_size = (int) (16 * AppSettings.scale);
		} else if (g_Font_Type == 1) {
			font_size = (int) (12 * AppSettings.scale);
		} else if (g_Font_Type == 2) {
			font_size = (int) (14 * AppSettings.scale);
		} else if (g_Font_Type == 3) {
			font_size = (int) (20 * AppSettings.scale);
		} else {
			font_size = 0;
		}
		this.font = new TextMetrics(this.paint.getTypeface(), font_size);
		TextMetrics.applyTo(this.font, this.paint);

		reloadData();
		buildTable();

		firstRow = 0;
		this.quoteView.redraw();
		this.quoteView.resetView();

	}

	public final void reloadData() {
		clearData();
		if (AppConfig.getInstance().optionsTaxisCache.focusData != null) {
			this.columnTypes = AppConfig.getInstance().optionsTaxisCache.focusData;
		} else {
			this.columnTypes = RunState.defaultColumns();
		}
		this.rowCount = this.columnTypes.length;
	}

	/**
	 * Row 0 is the header and is ignored. Tapping the row that is already selected opens it
	 * instead of reselecting it.
	 */
	public final void selectRowAt(float y_1) {
		int index = (int) (y_1 / this.rowHeight);
		int _temp_select_x = this.selectedRow;
		if (pageCount == 0 || index == 0 || index > this.lastFirstRow
				|| index >= pageCount) {
			return;
		}
		int _temp = index + this.firstRow;
		if (_temp == _temp_select_x) {
			quoteView.onRowConfirmed();
		} else {
			this.selectedRow = _temp;
			moveSelection(_temp_select_x, this.selectedRow);
			this.quoteView.redraw();
			this.quoteView.postDelayed(new UpdateRunnable(this), 100);
		}
	}

	/*
	 * 页滚动 150毫秒响应一次
	 */
	public final void onTouchDown(float corrdx, float corrdy) {
		if (interactive) {
			this.downX = corrdx;
			this.downY = corrdy;
			// Cancel any running timer first, so only one periodic task is ever active.
			stopTimer();
			timer = new Timer();
			pressTask = new RefreshTimerTask(this);
			timer.schedule(pressTask, 0, 150);

			offset = table.getOffset();
			// Remember the scroll offset at touch-down. onTouchUp measures the drag distance from
			// this value.
			pressOffset = offset;
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		JMarketView.instance.setTitleText(host.stockManager.getName());
		table.draw(canvas, paint, JMarketView.instance.highlightFrom, JMarketView.instance.highlightTo);
	}

	// 清除数据不清除Table
	public final void clearData() {
		resetHighlight();
		if (this.table != null) {
			int colCount = table.columnCount();
			int rowCount = table.rowCount();
			// Start at row 1 so the header titles and colours survive.
			for (int y = 1; y < rowCount; y++) {
				for (int x = 0; x < colCount; x++) {
					table.cells[y][x].label.setText("");
					table.cells[y][x].label.setBackgroundColor(0xFF000000);
				}
			}
			firstRow = 0;
			this.table.setOffset(0);
		}
		if (baseValues != null) {
			this.baseValues = null;
		}
		this.selectedRow = 1;
		// currentIndex is the zero-based data index, which is the table row minus the header.
		host.stockManager.currentIndex = selectedRow - 1;
		autoHighlight = true;
		this.quoteView.redraw();
	}

	/*
	 * 手指离开屏幕 不是由于移动(drop) ：直接选择 由于移动(flycast),Fling动画 A:页滚动 B：一行一行滚动
	 */
	public final void onTouchUp(float x, float y) {
		if (this.interactive) {
			stopTimer();
			this.dragged = false;
			viewportSize = table.getViewportSize();
			offset = table.getOffset();
			if (this.moved) {
				// Convert the scroll distance since touch-down into whole rows. For example, +80
				// px with rowHeight 25 gives 3 rows forward. Integer division truncates toward
				// zero, so -80 px gives -3, and the extra -1 makes it 4 rows back.
				int distance = this.offset - this.pressOffset;
				int moveSteps = distance / rowHeight;
				int totalRows = table.rowCount() - 1;
				if (lastFirstRow < totalRows) {
					if (distance > 0) { // 下一页
						firstRow += moveSteps;
						// Clamp so the last page still shows lastFirstRow rows and does not scroll
						// past the end.
						if (firstRow + lastFirstRow > totalRows) {
							firstRow = totalRows - lastFirstRow;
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
					this.interactive = false;
					stopFling();
					timer = new Timer();
					flingTask = new FlingTimerTask(this);
					timer.schedule(flingTask, 0, 100);
				}
			}
			if (moved == false) {
				int index = (int) (y / this.rowHeight);
				int _temp_select_x = this.selectedRow;
				// On the header, the first cell flips the sort direction and the buy/sell header
				// cycles the sort mode. Both reset the selection to the first data row.
				if (index == 0) { // 第一行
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
					// Rows past the data count fall outside the data and are ignored.
					if (index > host.stockManager.getDataCount() || index == 0) {
						return;
					}
					// A second tap on the selected row opens it.
					if (_temp_select_x == index) {
						host.stockManager.setFlagA(true);
						host.stockManager.currentIndex = index - 1;
						this.quoteView.handleKey(23);
					} else {
						selectedRow = index;
						moveSelection(_temp_select_x, this.selectedRow);
						this.quoteView.redraw();
					}
				}
			}
			moved = false;
		}
	}

	public final void buildTable() {
		columnWidths = new int[rowCount];
		AppSettings.measureText("上海期货货");
		// Column width is the smaller of a quarter of the screen height and a quarter of the
		// width. On 1080x1920 that is 270, so 4 columns fit. With fewer column types than that,
		// the width is stretched to fill the screen: 3 types give 360 each. rowCount here holds
		// the number of column types and must be nonzero.
		int m = AppSettings.screenHeight / 4;
		int size = AppSettings.screenWidth / 4;
		columnWidths[0] = (m > size) ? size : m;
		int maxColumns = AppSettings.screenWidth / columnWidths[0];
		if (rowCount < maxColumns) {
			columnWidths[0] = AppSettings.screenWidth / rowCount;
			maxColumns = rowCount;
		}
		for (int x = 1; x < rowCount; x++) {
			columnWidths[x] = columnWidths[0];
		}
		int tableHeight = ((AppSettings.contentHeight - AppSettings.titleHeight) - AppSettings.tabBarHeight
				- AppSettings.statusBarHeight) + 10;
		// Round the row height so whole rows fill the table. For example, a tableHeight of 800
		// with fontHeight 30 gives 800/48 = 16 rows, rowHeight 50, and then 16 rows again. A row
		// height under 1 px would divide by zero.
		visibleRows = tableHeight / (int) (AppSettings.fontHeight * 1.6);
		rowHeight = tableHeight / visibleRows;
		visibleRows = tableHeight / rowHeight;
		this.lastFirstRow = visibleRows - 1;
		if (host.stockManager != null) {
			// One extra table row is reserved for the header, so pageCount is at least 1 unless
			// getDataCount returns a negative value.
			int dataCount = host.stockManager.getDataCount() + 1;
			pageCount = dataCount;
			if (pageCount == 0) {
				pageCount = 1;
			}
			this.table = new GridTable(pageCount, rowCount, columnWidths,
					rowHeight, columnWidths[0], rowHeight, AppSettings.screenWidth,
					tableHeight, AppSettings.screenWidth, tableHeight, 0, AppSettings.fontHeight,
					maxColumns);
			table.selectable = false;
			for (int x = 0; x < rowCount; x++) {
				table.cells[0][x].label.setTextColor(0xFF00FFFF);
				table.cells[0][x].label.setText(RunState.columnTitles[columnTypes[x]]);
				// Only the average-price and buy/sell columns (types 32 and 33) are marked
				// sortable.
				int index = columnKind(columnTypes[x]);
				if (index != -1) {
					table.cells[0][x].label.enableSort();
				}
			}
			table.cells[0][0].label.setSortMarked(true);
			boolean reverse = host.stockManager.isReversed();
			table.cells[0][0].label.setSortAscending(!reverse);
			table.cells[0][0].label.setAlign(1);
			// After a rebuild, a selection outside the visible rows is reset to the first data
			// row.
			if (selectedRow >= this.visibleRows) {
				selectedRow = 1; // 选中态
				this.firstRow = 0;
			}
		}
	}

	public final void onTouchMove(float x, float y) {
		if (this.interactive) {
			curX = x;
			curY = y;
			float stepX = curX - downX;
			float stepY = curY - downY;
			// Movement over 5 px in either direction turns the touch into a drag, so the release
			// scrolls instead of selecting.
			if (Math.abs(stepY) > 5 || Math.abs(stepX) > 5) {
				this.dragged = true;
				this.moved = true;
			}
			// Any touch movement stops the automatic jump to the highlight boundary.
			autoHighlight = false;
		}
	}

	public final void updateCells() {
		int col = rowCount;
		if (host.stockManager == null)
			return;
		int rowCount = host.stockManager.getDataCount();
		// Rebuild the table when more records arrive than it has data rows (row 0 is the header).
		if (table.cells.length < rowCount + 1) {
			buildTable();
		}
		if (lastTexts == null
				|| (lastTexts != null && lastTexts.length != rowCount + 1)) {
			// lastTexts and baseValues get one slot per table row, header included, so index j
			// lines up with table row j. They are rebuilt only when the data count changes, so
			// values carry over between updates.
			this.lastTexts = new String[rowCount + 1];
		}
		if (baseValues == null
				|| (baseValues != null && baseValues.length != rowCount + 1)) {
			this.baseValues = new float[rowCount + 1];
		}

		QuoteRecord _data = new QuoteRecord();
		StringBuilder sb = new StringBuilder();
		byte _base_price_dec = 0;
		QuoteRecord _base_data = new QuoteRecord();
		if (host.stockManager.getMainData() != null) {
			_base_data.copyFrom(host.stockManager.getMainData());

			_base_price_dec = _base_data.instrument.decimals;
		}
		float basePrice = _base_data.lastPrice;
		if (basePrice == 0)
			basePrice = _base_data.prevSettle;
		for (int j = 1; j < rowCount + 1; j += 1) {
			QuoteRecord data = host.stockManager.getDataAt(j - 1);
			if (data == null)
				continue;
			if (j > table.rowCount() - 1) {
				return;
			}
			_data.copyFrom(data);
			float price;
			byte dec = _data.instrument.decimals;
			MarketInfo _temp_size = MarketTable.getInstance().findEntry(
					_data.instrument.key.market);
			if (_temp_size == null)
				continue;
			int dec_two = QuoteHost.unitType(_temp_size.kind);
			if (QuoteHost.unitType(_temp_size.kind) == 1) {
				price = (_data).prevSettle == 0 ? (_data).prevClose
						: (_data).prevSettle;
			} else {
				price = (_data).prevClose == 0 ? (_data).prevSettle
						: (_data).prevClose;
			}
			short shortD = _temp_size.volumeUnit;
			String priceTxt = null;
			// When basePrice is not positive, baseValues[j] is not touched and keeps the value
			// from an earlier update.
			if (basePrice <= 0) {
			} else {
				if (_data.optionKind == 2)
					baseValues[j] = basePrice - _data.strikePrice;
				else if (_data.optionKind == 1)
					baseValues[j] = _data.strikePrice - basePrice;
				if (baseValues[j] < 0)
					baseValues[j] = 0;
			}
			// The selected row's cells are painted grey after the highlight colour, so the
			// selection always wins.
			for (int k = 0; k < col; k += 1) {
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
				sb.delete(0, sb.length());
				// Cases that end with continue set the cell text themselves. Cases that end with
				// break leave the text in sb for the setText after the switch.
				switch (columnTypes[k]) {
				case 0: // code
					sb.append(Codec.formatCode(_data.instrument.key.code));
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					table.cells[j][k].label.setAlign(1);
					continue;
				case 1: // last
					sb.append(Codec.formatPrice(_data.lastPrice, price, dec));
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					// There is no flash on the first update of a row, because lastTexts[j] starts
					// as null.
					if (!sb.toString().equals(lastTexts[j])
							&& lastTexts[j] != null) {
						// 变化闪烁
						table.cells[j][k].label.setFlash(true);
					}

					// lastPriceText holds the last-price text written most recently. Cases 29 and
					// 30 read it, so it reflects the same row only when the last-price column
					// comes before them in columnTypes. Otherwise it holds the previous row's
					// value.
					lastPriceText = sb.toString();
					lastTexts[j] = sb.toString();

					continue;
				case 2: // change
					float change1 = _data.lastPrice - price;
					sb.append(Codec.formatDecimal(change1, dec));
					if (change1 > 0) {
						sb.insert(0, '+');
					} else if (change1 < 0) {
						sb.insert(0, '-');
					} else {
						sb.insert(0, ' ');
					}
					if (price == 0 || _data.lastPrice == 0) {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 3: // bid
					if (_data.buyDepth == 0) {
						sb.append(" -");
					} else if (_data.buyLevels[0] != null) {
						sb.append(Codec.formatPrice(
								_data.buyLevels[0].price, price, dec));
					} else {
						sb.append(" -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 4: // ask
					if (_data.sellDepth == 0) {
						sb.append(" -");
					} else if (_data.sellLevels[0] != null) {
						sb.append(Codec.formatPrice(_data.sellLevels[0].price,
								price, dec));
					} else {
						sb.append(" -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 5: // bidVol
					String bidV;
					if (_data.buyDepth == 0) {
						sb.append(" -");
						table.cells[j][k].label.setTextColor(0xffffff00);
					} else if (_data.buyLevels[0] != null) {
						if (dec_two == 0) {
							sb.append(Codec.formatVolume(
									(int) _data.buyLevels[0].volume
											/ shortD, 0, true, 1));
						} else
							sb.append(String.valueOf(_data.buyLevels[0].volume));
					} else {
						sb.append(" -");
						table.cells[j][k].label.setTextColor(0xffffff00);
					}
					bidV = sb.toString();
					table.cells[j][k].label.setText(bidV);
					continue;
				case 6: // askVol
					if (_data.sellDepth == 0) {
						sb.append(" -");
						table.cells[j][k].label.setTextColor(0xffffff00);
					} else if (_data.sellLevels[0] != null) {
						if (dec_two == 0)
							sb.append(Codec.formatVolume(
									(int) _data.sellLevels[0].volume
											/ shortD, 0, true, 1));
						else
							sb.append(String.valueOf(_data.sellLevels[0].volume));
					} else {
						sb.append(" -");
						table.cells[j][k].label.setTextColor(0xffffff00);
					}
					bidV = sb.toString();
					table.cells[j][k].label.setText(bidV);
					continue;
				case 7: // totalBid
					if (dec_two == 0)
						sb.append(Codec.formatVolume(
								_data.volume, 0, true, shortD));
					else
						sb.append(String.valueOf(_data.volume));
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 8: // totalAsk
					sb.append(String.valueOf(_data.openInterest));
					break;
				case 9: // rise
					sb.append(Codec.formatPrice(_data.settlePrice,
							price, dec));
					break;
				case 10: // high
					sb.append(Codec
							.formatPrice(_data.openPrice, price, dec));
					break;
				case 11: // low
					sb.append(Codec
							.formatPrice(_data.highPrice, price, dec));
					break;
				case 12: // open
					sb.append(Codec.formatPrice(_data.lowPrice,
							price, dec));
					break;
				case 13: // close
					sb.append(Codec.formatPrice(_data.prevSettle,
							_data.prevSettle, dec));
					break;
				case 14: // vol
					if (dec_two == 0)
						sb.append(Codec.formatVolume(
								(int) _data.lastVolume / shortD, 0, true, 1));
					else
						sb.append(_data.lastVolume);
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;

				case 15: // change%
					float change2 = _data.lastPrice - price;
					// A zero price makes this float division give Infinity or NaN rather than
					// throw. The check below replaces that text with " -". Case 18 relies on the
					// same pattern.
					sb.append(Codec.formatDecimal(
							change2 / price * 100, 2));
					if (change2 > 0) {
						sb.insert(0, '+');
					} else if (change2 < 0) {
						sb.insert(0, '-');
					} else {
						sb.insert(0, ' ');
					}
					if (_data.lastPrice == 0 || price == 0) {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 16: // code, as the list's column 16
					sb.append(Codec.formatCode(_data.instrument.key.code));
					break;
				case 17: // update_time
					DosDateTime tt = new DosDateTime();
					tt.setFromDosTime(_data.time);
					sb.append(tt.formatTime());
					break;
				case 18: // fluctuation
					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					sb.append(Codec.formatDecimal(
							(_data.highPrice - _data.lowPrice)
									/ price * 100, 2));
					if (_data.highPrice == 0 || price == 0) {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					}
					table.cells[j][k].label.setText(sb.toString());
					continue;
				case 19: // balance
					table.cells[j][k].label.setTextColor(0xFF02E2F4);
					sb.append(' ');

					if (dec_two == 0) {
						sb.append(Codec.formatVolume(_data.turnoverRate, dec,
								false, shortD));
					} else {
						sb.delete(0, sb.length());
						sb.insert(0, " -");
					}

					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 20: // tendency
					// 标记为黄色
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					if (dec_two == 0) {
						sb.append(" -");
					} else {
						sb.append(String.valueOf(_data.openInterest
								- _data.prevInterest));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;

				case 21: // mid_bid
					if (dec_two == 0) {
						sb.append(" -");
					} else {
						sb.append(' ');
						sb.append(String.valueOf((_data.volume
								+ (_data.openInterest - _data.prevInterest)) / 2));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;
				case 22: // mid_ask
					if (dec_two == 0) {
						sb.append(" -");
					} else {
						sb.append(' ');
						sb.append(String.valueOf((_data.volume
								- (_data.openInterest - _data.prevInterest)) / 2));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;
				case 23: // mid_buy_amount
					long mid_buy_cjl = (_data.lastVolume + _data.totalAmount) / 2;
					if (dec_two == 0) {
						sb.append(" -");
					} else {
						sb.append(' ');
						sb.append(String.valueOf(mid_buy_cjl));
					}
					priceTxt = sb.toString();
					// A zero amount is shown as " -" instead of " 0".
					if (priceTxt.equals(" 0")) {
						sb.delete(0, sb.length());
						sb.append(" -");
					}
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;
				case 24: // mid_sell_amount
					long mid_sell_cjl = (_data.lastVolume - _data.totalAmount) / 2;
					if (dec_two == 0) {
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
					if (dec_two == 0) {
						sb.append(" -");
					} else {
						sb.append(' ');
						sb.append(String.valueOf(_data.totalAmount));
					}
					priceTxt = sb.toString();
					if (priceTxt.equals(" 0")) {
						sb.delete(0, sb.length());
						sb.append(" -");
					}
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;
				case 26: // pe
					if (_data.pe > 1.0f) {
						sb.append("+");
					} else if (_data.pe == 1.0f) {
						sb.append(" ");
					} else {
						sb.append("-");
					}
					sb.append(Codec.formatDecimal(_data.pe,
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
					if (dec_two == 0) {
						sb.append(Codec
								.formatVolume(_data.pb, 0, true, shortD));
					} else {
						sb.append((long) _data.pb);
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 28: // eps
					// 标记为Red
					table.cells[j][k].label.setTextColor(0xFFFF0000);
					sb.append(' ');
					if (dec_two == 0) {
						sb.append(Codec.formatVolume(_data.eps, 0,
								true, shortD));
					} else {
						sb.append((long) _data.eps);
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 29: // bidask_rate
					// Percentage of depth imbalance: buy 300 and sell 100 give (200/400)*100 =
					// 50.00 with a '+'. Volumes are divided by unitSize with long division, so a
					// unitSize of 0 throws.
					long buy_total = 0, sell_total = 0;
					if (_data.buyDepth != 0) {
						for (int i = 0; i < _data.buyDepth; i++) {
							if (_data.buyLevels[i] != null) {
								buy_total += _data.buyLevels[i].volume;
							}
						}
						buy_total /= shortD;
					}
					if (_data.sellDepth != 0) {
						for (int i = 0; i < _data.sellDepth; i++) {
							if (_data.sellLevels[i] != null) {
								sell_total += _data.sellLevels[i].volume;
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
							// Equal totals show " 0.00" with no sign.
							sb.delete(0, sb.length());
							sb.insert(0, " 0.00");
						}
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 30: // bidask_vol
					long buy_total_vol = 0, sell_total_vol = 0;
					if (_data.buyDepth != 0) {
						for (int i = 0; i < _data.buyDepth; i++) {
							if (_data.buyLevels[i] != null) {
								buy_total_vol += _data.buyLevels[i].volume;
							}
						}
						buy_total_vol /= shortD;
					}
					if (_data.sellDepth != 0) {
						for (int i = 0; i < _data.sellDepth; i++) {
							if (_data.sellLevels[i] != null) {
								sell_total_vol += _data.sellLevels[i].volume;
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
							+ Codec.formatDecimal(_data.prevClose, dec));
					break;
				case 32: // avg_price
					sb.append(Codec.formatPrice(_data.strikePrice, _data.strikePrice,
							_base_price_dec));
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					table.cells[j][k].label.setTextColor(0xFF00FFFF);
					table.cells[j][k].label.setAlign(1);
					continue;
				case 33: // buy_sell
					if (_data.optionKind == 2) {
						sb.append("购");
						table.cells[j][k].label.setTextColor(0xFFFF0000);
					} else if (_data.optionKind == 1) {
						sb.append("沽");
						table.cells[j][k].label.setTextColor(0xFF00FF00);
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 34: // latest_price_diff
					float mPrice = _data.lastPrice - baseValues[j];
					if (_data.lastPrice == 0) {
						mPrice = _data.prevSettle - baseValues[j];
					}
					if (basePrice == 0) {
						sb.append(" -");
					} else if (mPrice > 0) {
						sb.append(Codec.formatDecimal(mPrice, dec));
					} else {
						sb.append(" -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					continue;
				case 35: // highest_price_diff
					if (basePrice == 0) {
						sb.append(" -");
						baseValues[j] = 0;
					} else if (baseValues[j] > 0) {
						sb.append(Codec.formatDecimal(baseValues[j], dec));
					} else {
						sb.append(" -");
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					continue;
				case 36: // pe_ratio
					float _price = _data.lastPrice == 0 ? _data.prevSettle
							: _data.lastPrice;
					if (basePrice == 0 || _price == 0 || _data.ratio == 0) {
						sb.append(" -");
					} else {
						// Example: basePrice 3.1, price 0.05 and ratio 10 give 3.1/0.5 = 6.20.
						sb.append(Codec.formatDecimal(
								basePrice / (_price * _data.ratio),
								2));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					continue;
				case 37: // ratio_%
					float _price_2 = _data.lastPrice == 0 ? _data.prevSettle
							: _data.lastPrice;
					float ratio_r = 0;
					if (basePrice == 0 || _data.ratio == 0) {
						sb.append(" -");
					} else {
						// Example for unit 2: price 0.5, ratio 10, strikePrice 3.0 and basePrice 3.1
						// give (3.05/3.1 - 1)*100, about -1.61.
						if (_data.optionKind == 2) {
							ratio_r = (((_price_2 / _data.ratio) + _data.strikePrice)
									/ basePrice - 1)
									* 100;
						} else if (_data.optionKind == 1) {
							ratio_r = (1 - ((-(_price_2 / _data.ratio) + _data.strikePrice) / basePrice)) * 100;
						}
						sb.append(Codec.formatDecimal(ratio_r, 2));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);

					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					continue;
				case 38: // open_interest
					sb.append(" " + _data.expiryDate);
					break;
				case 39: // upper_limit_price
					sb.append(" " + _data.highLimit);
					break;
				case 40: // lower_limit_price
					sb.append(" " + _data.lowLimit);
					break;
				case 41: // exercise_type
					if (_data.exerciseType == 1)
						sb.append(" 美式期权");
					else if (_data.exerciseType == 2)
						sb.append(" 欧式期权");
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				case 42: // exercise_ratio
					sb.append(" " + _data.ratio);
					break;
				case 43: // bid_ask_depth
					if (_data.buyDepth == 0 || _data.buyLevels[0] == null) {
						sb.append(" -");
					} else {
						sb.append(String.valueOf(_data.buyLevels[0].volume));
					}
					sb.append("/");
					if (_data.sellDepth == 0 || _data.sellLevels[0] == null) {
						sb.append(" -");
					} else {
						sb.append(String.valueOf(_data.sellLevels[0].volume));
					}
					// 标记为Yellow
					table.cells[j][k].label.setTextColor(0xFFFFFF00);
					break;

				case 44:
					if (_data.buyDepth == 0 || _data.buyLevels[0] == null) {
						sb.append(" -");
					} else {
						if (_data.buyLevels[0].price == 0) {
							sb.append(" -");
						} else {
							sb.append(Codec
									.formatDecimal(_data.buyLevels[0].price, dec));
						}
					}
					sb.append("/");
					if (_data.sellDepth == 0 || _data.sellLevels[0] == null) {
						sb.append(" -");
					} else {
						if (_data.sellLevels[0].price == 0) {
							sb.append(" -");
						} else {
							sb.append(Codec.formatDecimal(
									_data.sellLevels[0].price, dec));
						}
					}
					table.cells[j][k].label.setTextColor(0xFFFFFFF9);
					break;
				case 45: // high_range
					sb.append(Codec.formatPrice(_data.rangeHigh,
							price, dec));
					break;
				case 46: // low_range
					sb.append(Codec.formatPrice(_data.rangeLow,
							price, dec));
					break;
				case 47: // last_close
					sb.append(Codec.formatPrice(_data.avgPrice,
							price, dec));
					break;
				case 48: // total_volume
					sb.append(String.valueOf(_data.prevInterest));
					break;

				case 49: // huanshou
					table.cells[j][k].label.setTextColor(0xFF02E2F4);
					sb.append(' ');
					if (dec_two == 0) {
						sb.append(Codec.formatVolume(_data.turnoverRate,
								dec, false, shortD));
					} else {
						sb.delete(0, sb.length());
						sb.insert(0, Codec.formatVolume(
								_data.turnoverRate, 0, false, 1));
					}
					priceTxt = sb.toString();
					table.cells[j][k].label.setText(priceTxt);
					continue;
				default:
					continue;
				}
				table.cells[j][k].label.setText(sb.toString());
			}
		}
		// Find where baseValues switches between positive and non-positive. highlightRow becomes
		// the last row before the switch, and a later switch overrides an earlier one. Slot 0 is
		// never written and stays 0, so if row 1 is already positive, the boundary is row 0 with
		// highlightUp false. With no switch, the previous boundary is kept.
		for (int i = 1; i < rowCount + 1; i += 1) {
			if (baseValues[i] <= 0 && baseValues[i - 1] > 0) {
				highlightRow = i - 1;
				highlightUp = true;
			} else if (baseValues[i] > 0 && baseValues[i - 1] <= 0) {
				highlightUp = false;
				highlightRow = i - 1;
			}
		}
		// No auto recolouring or scrolling while frozen, or once the user has dragged
		// (autoHighlight is cleared in onTouchMove and set again by clearData).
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
			// The axis is chosen on the first tick of a drag, from whichever component is larger,
			// and then stays locked: 2 is vertical, 1 is horizontal. Horizontal scrolling also
			// needs more than 5 px.
			if (scrollAxis == 0) {
				if (Math.abs(stepY) > Math.abs(stepX)) {
					scrollAxis = 2;
				} else {
					scrollAxis = 1;
				}
			}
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
			// Move the reference point to the current position, so the next tick scrolls only by
			// the new movement and not the total drag.
			lastDownX = lastX;
			downX = lastX;
			lastDownY = lastY;
			downY = lastY;
		}
	}

	// 拖动时由定时任务调用：等手指再移动
	void requestAttention() {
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
		// Add the widths of columns scrolled off to the left, so the screen x matches the header
		// cell bounds. Column 0 is skipped because it has its own handler.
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
		// Maps a column type to its sort kind: 32 gives 1, 33 gives 2, and any other type gives -1
		// (not sortable).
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
	 * Repaint the previously selected row r1 in the colour of its highlight zone and paint r2
	 * grey. An r2 past the last row falls back to row 0 (the header). currentIndex follows
	 * selectedRow, not r2.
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

	public final float getSelectedOffset() {
		// In portrait, the status bar height is added to the row top.
		if (this.quoteView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			return table.getRowY(selectedRow) + AppSettings.statusBarHeight;
		}
		return table.getRowY(selectedRow);
	}

	/**
	 * This cancels the same shared timer as stopTimer, so it also stops a pending press task.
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
