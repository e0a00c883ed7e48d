/*
 * A custom Android view that draws a trade GridTable and turns touch gestures into scrolling,
 * paging, row selection and checkbox toggling. The constructor sets the text size from the market
 * font setting and sizes the view rectangle. When a ListViewTable instance exists, it also
 * rebuilds the trade client's table and resets the list's scroll start. Touch down starts a Timer
 * drag task, and move events record the pointer position that handleDrag turns into grid scrolls.
 * On release, a drag may turn the page and start a fling task with touch disabled, while a tap
 * selects or acts on a row.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.app.GridTable;
import com.brilaria.net.TradeController;
import com.app.network.TradeApp;
import com.search.AppConfig;
import com.search.Rect4f;
import com.search.TextMetrics;
import com.lorsaren.AppSettings;
import com.lorsaren.market.JMarketView;

import java.util.Timer;

/**
 * The DialogInterface and View.OnTouchListener callbacks have empty bodies; all touch handling is
 * in onTouchEvent.
 */
public class JTradeTableInfo extends View implements
		DialogInterface.OnClickListener, View.OnTouchListener {
	/**
	 * 0 means no direction yet, 1 horizontal, 2 vertical; handleDrag locks it on the first drag
	 * step and resetGestureMode clears it.
	 */
	int gestureMode;
	int flingStep;
	/**
	 * downX/downY are the anchor; handleDrag moves them to the latest move point, so each step
	 * scrolls only by the distance since the previous step.
	 */
	int downX;
	int downY;
	int prevX;
	int prevY;
	int currX;
	int currY;
	int offsetX;
	int offsetY;
	int moveX;
	int moveY;
	/**
	 * Becomes true once the pointer goes more than 5 px from the anchor; on release it separates a
	 * drag from a tap.
	 */
	private boolean hasMoved;
	private Paint paint = null;
	private Canvas canvas = null;
	boolean dragging;
	TradeController trade = null;
	private TextMetrics textStyle = null;
	private Rect4f viewRect = null;
	/**
	 * The drag and the fling share this one timer; cancelTimer and cancelFling each cancel it but
	 * clear only their own task field.
	 */
	private Timer timer;
	private TableDragTask dragTask;
	private TableFlingTask flingTask;
	/**
	 * touchEnabled is false while a fling runs, and every touch branch is then skipped until
	 * enableTouch sets it back.
	 */
	boolean scrollingLeft, scrollingDown, touchEnabled;
	private Handler handler;
	private Runnable redrawTask;

	public JTradeTableInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.gestureMode = 0;
		this.flingStep = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		this.hasMoved = false;
		this.dragging = false;
		this.trade = null;

		this.scrollingLeft = false;
		this.scrollingDown = false;
		this.touchEnabled = true;
		this.handler = new Handler();
		this.redrawTask = new RedrawRunnable(this);
		setFocusable(true);
		TradeApp app = AppConfig.getInstance();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		int textSize = 0;
		// Font setting 0, 1, 2 or 3 gives 16, 12, 14 or 20 units times the scale; any other value
		// leaves textSize at 0. With scale 2.0 and setting 2, the size is 28.
		if (app.marketSettings.fontSize == 0)
			textSize = (int) (16.0F * AppSettings.scale);
		else if (app.marketSettings.fontSize == 1)
			textSize = (int) (12.0F * AppSettings.scale);
		else if (app.marketSettings.fontSize == 2)
			textSize = (int) (14.0F * AppSettings.scale);
		else if (app.marketSettings.fontSize == 3) {
			textSize = (int) (20.0F * AppSettings.scale);
		}

		this.textStyle = new TextMetrics(this.paint.getTypeface(),
				textSize);
		TextMetrics.applyTo(this.textStyle, this.paint);
		// The height is the screen height minus the top, status and bottom bars.
		this.viewRect = new Rect4f(0.0F, 0.0F, AppSettings.screenWidth, AppSettings.screenHeight
				- AppSettings.topBarHeight - AppSettings.statusBarHeight - AppSettings.bottomBarHeight);
		if (ListViewTable.instance != null) {
			this.trade = JMarketView.instance.tradeClient;
			// Taken before the table is rebuilt, so it can be compared with the list's row count
			// to decide whether onRowsAdded is called.
			int oldRows = this.trade.totalRows - 1;

			int newRows = ListViewTable.instance.getRowCount();
			this.trade.table = null;
			this.trade.initTable();
			// Row 1 is the lowest row a tap can select (onTouchEvent ignores row 0), so a
			// selection past the new row count falls back to it.
			if (this.trade.selectedRow >= newRows + 1) {
				this.trade.selectedRow = 1;
			}
			// Any exception from renderTable is dropped, so construction still finishes.
			try {
				JMarketView.instance.tradeClient.renderTable(ListViewTable.instance.tableMode);
			} catch (Exception e) {
			}

			ListViewTable.instance.startRow = 0;
			ListViewTable.instance.startColumn = 0;
			if (newRows > oldRows) {
				ListViewTable.instance.onRowsAdded();
			}
		}
	}

	/**
	 * A newRow past the last index wraps to 0. If both rows are at or past the last index, nothing
	 * changes: with 5 rows, old 4 and new 4, num becomes 4 and the method returns.
	 */
	private void setRowHighlight(int oldRow, int newRow) {
		int row = 0;
		int col = 0;
		GridTable grid = this.trade.getTable();
		int num = grid.cells.length;
		if (newRow > num - 1) {
			newRow = 0;
		}
		if ((oldRow >= num - 1) && (newRow >= --num))
			return;

		// The column count comes from the old row, and both rows are repainted across that many
		// columns.
		row = grid.cells[oldRow].length;

		while (col < row) {
			// Packed ARGB colours: the old row's background goes back to opaque black (0xFF000000)
			// and the new row's becomes 0xFF414141, as renderTable paints them.
			grid.cells[oldRow][col].label.setBackgroundColor(Color.BLACK);
			grid.cells[newRow][col].label.setBackgroundColor(-12500671);
			col++;
		}

	}

	private void cancelTimer() {
		synchronized (this) {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
				this.dragTask = null;
			}

			return;
		}
	}

	static void resetGestureMode(JTradeTableInfo info) {
		info.gestureMode = 0;
	}

	static void enableTouch(JTradeTableInfo info) {
		info.touchEnabled = true;
	}

	static void stopDragging(JTradeTableInfo info) {
		info.dragging = false;
	}

	// Scrolls the grid by the distance moved since the last step; the
	// direction is passed as a D-pad key code (19 up, 20 down, 21 left, 22 right).
	static void handleDrag(JTradeTableInfo info) {
		info.currX = info.moveX;
		info.prevX = info.downX;
		info.currY = info.moveY;
		info.prevY = info.downY;
		GridTable grid = info.trade.getTable();
		if (grid != null) {
			int dx = info.currX - info.prevX;
			int dy = info.currY - info.prevY;
			// Example: dx 3 and dy -10 lock vertical mode, then scroll up by 10.
			if (info.gestureMode == 0) {
				if (Math.abs(dy) > Math.abs(dx)) {
					info.gestureMode = 2;
				} else {
					info.gestureMode = 1;
				}
			}
			if (info.gestureMode == 2) {
				if (dy > 0) {
					info.scrollingDown = true;
					grid.scroll(KeyEvent.KEYCODE_DPAD_DOWN, -dy);
				}
				if (dy < 0) {
					info.scrollingDown = false;
					grid.scroll(KeyEvent.KEYCODE_DPAD_UP, -dy);
				}
			}
			// A horizontal step needs more than 5 px, while any nonzero vertical step scrolls.
			if (info.gestureMode == 1 && Math.abs(dx) > 5) {
				if (dx > 0) {
					info.scrollingLeft = false;
					grid.scroll(KeyEvent.KEYCODE_DPAD_LEFT, -dx);
				}
				if (dx < 0) {
					info.scrollingLeft = true;
					grid.scroll(KeyEvent.KEYCODE_DPAD_RIGHT, -dx);
				}
			}
			// Moving the anchor to the current point makes the next step's delta relative to this
			// one.
			info.prevX = info.currX;
			info.downX = info.currX;
			info.prevY = info.currY;
			info.downY = info.currY;
		}
	}

	public void onClick(DialogInterface dialog,
			int which) {
	}

	protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
		GridTable table = this.trade.getTable();

		if (table != null) {
			// While dragging, the four-argument draw is used with null extras.
			if (this.dragging)
				table.draw(canvas, this.paint, null, null);
			else {
				table.draw(canvas, this.paint);
			}

			if (ListViewTable.instance != null)
				ListViewTable.instance.onTableDrawn();
		}
	}

	public final void redraw() {
		// Posting lets timer threads request a repaint; the runnable runs on the handler's thread.
		this.handler.post(this.redrawTask);
	}

	public final void setTable(TradeController trade) {
		this.trade = trade;
	}

	public final void cancelFling() {
		synchronized (this) {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
				this.flingTask = null;
			}

			return;
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (this.touchEnabled) {
				cancelTimer();
				this.dragging = false;
				if (this.trade != null) {
					GridTable grid = this.trade.getTable();
					if (grid != null) {
						this.offsetX = grid.getOffsetX();
						this.offsetY = grid.getOffsetY();
						if (this.hasMoved) {
							// A vertical offset of more than 120 px turns the page: positive goes
							// to the previous page, negative to the next.
							if (Math.abs(this.offsetY) > 120) {
								if (this.offsetY > 0)
									ListViewTable.instance.previousPage();
								else {
									ListViewTable.instance.nextPage();
								}
							}
							if ((this.gestureMode == 1)
									|| (this.gestureMode == 2)) {
								// Touch stays off for the fling; the timer runs the fling task at
								// once and then every 100 ms.
								this.touchEnabled = false;
								cancelFling();
								this.timer = new Timer();
								this.flingTask = new TableFlingTask(this);
								this.timer.schedule(flingTask, 0, 100L);
							}
						}
						if (!this.hasMoved) {
							int tableTotalRows;
							// Example: y 130 with a 40 px row height gives row 3.
							int row = y / this.trade.rowHeightPx;
							int selected = this.trade.selectedRow;
							int total = this.trade.totalRows;

							// Each break leaves the switch, but the redraw after it still runs.
							if (row > total - 1)
								break;
							if (row < 0)
								break;
							if (this.trade.rows != null)
								tableTotalRows = this.trade.rows.length;
							else {
								tableTotalRows = 0;
							}

							if ((row > tableTotalRows) || (row == 0)) {
								break;
							}

							// Tapping the selected row again calls onSelectedRowClicked in mode 1
							// or toggles the first cell's checkbox in mode 4; other modes do
							// nothing.
							if (selected == row)
								switch (ListViewTable.instance.tableMode) {
								case 1:
									ListViewTable.instance.onSelectedRowClicked();
									break;
								case 4:
									if (this.trade.table.cells[this.trade.selectedRow][0].label
											.isCheckable()) {
										this.trade.table.cells[this.trade.selectedRow][0].label
												.setChecked(!this.trade.table.cells[this.trade.selectedRow][0].label
														.isChecked());
									}
									break;
								}
							else {
								// Tapping a different row moves the selection and swaps the two
								// rows' background colours.
								this.trade.selectedRow = row;
								setRowHighlight(selected, this.trade.selectedRow);
								redraw();
							}
						}
						this.hasMoved = false;
					}
				}

			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (this.touchEnabled) {
				this.downX = x;
				this.downY = y;
				// Any earlier timer is cancelled first, so only one drag task runs; it fires at
				// once and then every 150 ms.
				cancelTimer();
				this.timer = new Timer();
				this.dragTask = new TableDragTask(this);
				this.timer.schedule(this.dragTask, 0L, 150L);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.touchEnabled) {
				this.moveX = x;
				this.moveY = y;
				int dx = this.moveX - this.downX;
				int dy = this.moveY - this.downY;

				// Movements of 5 px or less on both axes still count as a tap.
				if ((Math.abs(dy) > 5) || (Math.abs(dx) > 5)) {
					this.dragging = true;
					this.hasMoved = true;
				}

			}

			break;
		}

		// Every event, including skipped ones, requests a repaint before the superclass result is
		// returned.
		redraw();
		return super.onTouchEvent(event);
	}
}
