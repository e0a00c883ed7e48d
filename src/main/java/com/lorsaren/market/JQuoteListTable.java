/*
 * A custom view that draws a paged table of alert records through a GridTable, with grid row 0 as
 * the header and up to rowsPerPage-1 data rows per page. initPaint, which runs from the
 * constructor and from setHeader, sets the font and builds the grid from the AppSettings screen
 * sizes. setData copies the records and shows page 0. Touch handling starts a 150 ms drag-step
 * timer on press. On release it either turns the page, when the vertical grid offset exceeds 120,
 * or selects the tapped row. The drag-step task and the later scroll task share the one timer
 * field, and refresh posts a redraw through a Handler.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.GridTable;
import com.app.network.TradeApp;
import com.search.AppConfig;
import com.lorsaren.AppSettings;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 预警记录表格视图
 * 
 */
public class JQuoteListTable extends View implements DialogInterface.OnClickListener,
		View.OnTouchListener
{
	private String[] header = null;
	/**
	 * Stays null when no data is loaded; otherwise it holds one row per record, each header.length
	 * wide.
	 */
	private String[][] rows = null;
	public int[] columnWidths;
	boolean touchEnabled = true;
	boolean dragged = false;
	private boolean pageSwipe = false;
	/**
	 * downX and downY are the point the next drag step measures from, and applyDrag moves them
	 * forward after each step.
	 */
	int dragX, dragY, prevDragX, prevDragY, downX,downY;
	int touchX, touchY;
	/**
	 * Fixed by the first applyDrag of a gesture and kept until resetDragDirection clears it.
	 */
	int dragDirection = 0; // 1 = horizontal, 2 = vertical
	boolean swipeForward = false;
	int scrollX = 0;
	int scrollY = 0;
	private Paint paint;

	private com.search.TextMetrics textMetrics;

	/**
	 * One timer serves both dragStepTask and scrollTask. cancelTimer and stopScroll each cancel it
	 * and differ only in which task field they clear.
	 */
	private Timer timer;
	private TableDragStepTask dragStepTask;
	private ListScrollTask scrollTask;

	private int rowHeight = 25;
	/**
	 * Counts the header row, so a page holds rowsPerPage-1 records.
	 */
	public int rowsPerPage = 0;
	/**
	 * A grid row index where 1 is the first data row, because row 0 is the header.
	 */
	public int selectedRow = 1;
	public int pageIndex = 0;
	int scrollTicks = 0;

	private Handler handler = new Handler();
	private Runnable redrawTask = new InvalidateRunnable(this);

	private void cancelTimer()
	{
		synchronized (this)
		{
			if (timer != null)
			{
				timer.cancel();
				timer = null;
				dragStepTask = null;
			}
		}
	}

	/**
	 * Page p starts at record (rowsPerPage-1)*p. With rowsPerPage 11, page 2 shows rows[20]
	 * onward, and grid row i gets rows[i-1+20].
	 */
	private void fillPage(int pageno)
	{
		int cols = header.length;
		int rowCount = 0;
		if (rows != null)
		{
			rowCount = rows.length;
			cols = rows[0].length;
		}
		// A short or empty record list rebuilds the grid first, so labels from an earlier, longer
		// page are not left behind.
		if (rowCount < rowsPerPage - 1) buildGrid();

		// Stops at whichever comes first: the end of the records, the page size or the grid's row
		// count.
		for (int i = 1; i < rowCount + 1 && i <= rowsPerPage
				&& gridTable.cells.length > i && i - 1 + (rowsPerPage - 1) * pageno < rowCount; i++)
		{
			String[] row = rows[i - 1 + (rowsPerPage - 1) * pageno];
			for (int j = 0; j < cols; j++)
			{
				gridTable.cells[i][j].label.setBackgroundColor(Color.BLACK);
				gridTable.cells[selectedRow][j].label.setBackgroundColor(-12500671);
				gridTable.cells[i][j].label.setTextColor(-10066330);
				// Zero values in any of these written forms are shown as "-".
				if (row[j].equals("0.0") || row[j].equals("0") || row[j].equals("0.00")
						|| row[j].equals("0.000") || row[j].equals("0.0000"))
				{
					gridTable.cells[i][j].label.setText("-");
				}
				else
				{
					gridTable.cells[i][j].label.setText(row[j]);
				}

				if (j == 0) gridTable.cells[i][j].label.setAlign(1);
			}
		}

		refresh();
	}

	/**
	 * Each element must be a String[] with at least header.length entries. An empty list leaves
	 * rows null, so page 0 comes out blank.
	 */
	public final void setData(ArrayList data)
	{
		rows = null;
		selectedRow = 1;

		if (data.size() > 0)
		{
			// The same as new String[data.size()][header.length].
			int[] dimensions = new int[] { data.size(), header.length };
			rows = (String[][]) java.lang.reflect.Array.newInstance(java.lang.String.class,
					dimensions);

			for (int i = 0; i < data.size(); i++)
			{
				for (int i1 = 0; i1 < header.length; i1++)
				{
					rows[i][i1] = ((String[]) data.get(i))[i1];
				}
			}
		}

		pageIndex = 0;
		fillPage(pageIndex);
		refresh();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		gridTable.draw(canvas, paint, null, null);
	}

	/**
	 * Any loaded rows are dropped, and initPaint rebuilds the paint and the grid for the new
	 * columns.
	 */
	public final void setHeader(String[] header)
	{
		rows = null;
		this.header = header;
		initPaint();
		refresh();
	}

	/*
	 * this below section asynchronous drag handling
	 */
	public final void stopScroll()
	{
		synchronized (this)
		{
			if (timer != null)
			{
				timer.cancel();
				timer = null;
				scrollTask = null;
			}
		}
	}

	static void clearDragged(JQuoteListTable table)
	{
		table.dragged = false;
	}

	/**
	 * Measures from the last step point to the latest touch point. For example, with a press at
	 * y=100 and a touch at y=130, yDelta 30 beats xDelta, so the direction becomes vertical, the
	 * grid scrolls by -30 and downY becomes 130. A horizontal drag needs more than 5 px to scroll.
	 */
	static void applyDrag(JQuoteListTable table)
	{
		table.dragX = table.touchX;
		table.dragY = table.touchY;
		table.prevDragX = table.downX;
		table.prevDragY = table.downY;
		if (table.gridTable != null)
		{
			int xDelta = table.dragX - table.prevDragX;
			int yDelta = table.dragY - table.prevDragY;
			if (table.dragDirection == 0)
			{
				if (Math.abs(yDelta) > Math.abs(xDelta))
					table.dragDirection = 2;
				else
					table.dragDirection = 1;
			}
			if (table.dragDirection == 2)
			{
				if (yDelta > 0)
					table.gridTable.scroll(20, -yDelta);
				if (yDelta < 0)
					table.gridTable.scroll(19, -yDelta);
			}
			if (table.dragDirection == 1 && Math.abs(xDelta) > 5)
			{
				if (xDelta > 0)
				{
					table.swipeForward = false;
					table.gridTable.scroll(21, -xDelta);
				}
				if (xDelta < 0)
				{
					table.swipeForward = true;
					table.gridTable.scroll(22, -xDelta);
				}
			}
			table.prevDragX = table.dragX;
			table.downX = table.dragX;
			table.prevDragY = table.dragY;
			table.downY = table.dragY;
		}
	}

	static void resetDragDirection(JQuoteListTable table)
	{
		table.dragDirection = 0;
	}

	static void enableTouch(JQuoteListTable table)
	{
		table.touchEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motion)
	{

		int deltaY;
		int deltaX;
		int x = (int) motion.getX();
		int y = (int) motion.getY();

		switch (motion.getAction())
		{

		case MotionEvent.ACTION_DOWN:
			// A new press cancels any running timer before the 150 ms drag-step task is scheduled.
			if (touchEnabled)
			{
				downX = x;
				downY = y;
				cancelTimer();
				timer = new Timer();
				dragStepTask = new TableDragStepTask(this);
				timer.schedule(dragStepTask, 0, 150);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchEnabled)
			{
				touchX = x;
				touchY = y;
				deltaY = touchY - downY;
				deltaX = touchX - downX;
				// Movement of more than 5 px on either axis turns the gesture into a drag, which
				// stops the release from being taken as a row tap.
				if (Math.abs(deltaY) > 5 || Math.abs(deltaX) > 5)
				{
					dragged = true;
					pageSwipe = true;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (touchEnabled)
			{
				cancelTimer();
				dragged = false;
				scrollX = gridTable.getOffsetX();
				scrollY = gridTable.getOffsetY();
				if (pageSwipe)
				{
					// Paging forward needs at least rowsPerPage records left from this page. With
					// rowsPerPage 11 and 25 records, page 0 leaves 25 and page 1 leaves 15, so
					// both advance; page 2 leaves 5, so it stays.
					if (Math.abs(scrollY) > 120)
					{
						if (scrollY > 0)
						{
							int holes = 0;
							if (rows != null) holes = rows.length - (pageIndex)
									* (rowsPerPage - 1);
							holes = rowsPerPage - holes;
							if (holes <= 0)
							{
								pageIndex++;
								selectedRow = 1;
								for (int i = 1; i < rowsPerPage; i++)
								{
									for (int j = 0; j < header.length; j++)
									{
										gridTable.cells[i][j].label.setText("");
										gridTable.cells[i][j].label.setBackgroundColor(Color.BLACK);
										if (j == 0) gridTable.cells[i][j].label.setSelected(false);
									}
								}
								fillPage(pageIndex);

							}
						}
						else
						{
							// Going back is clamped at page 0, where the first page is simply
							// filled again.
							if (pageIndex >= 0)
							{
								pageIndex--;
								if (pageIndex < 0) pageIndex = 0;
								selectedRow = 1;
								for (int i = 1; i < rowsPerPage; i++)
								{
									for (int j = 0; j < header.length; j++)
									{
										gridTable.cells[i][j].label.setText("");
										gridTable.cells[i][j].label.setBackgroundColor(Color.BLACK);
										if (j == 0) gridTable.cells[i][j].label.setSelected(false);
									}
								}
								fillPage(pageIndex);

							}

						}
					}
					// After a drag in either direction, touch stays off until enableTouch turns it
					// back on, while ListScrollTask runs every 100 ms on a new timer.
					if (dragDirection == 1 || dragDirection == 2)
					{
						touchEnabled = false;
						stopScroll();
						timer = new Timer();
						scrollTask = new ListScrollTask(this);
						timer.schedule(scrollTask, 0, 100);
					}
				}
				if (!(pageSwipe))
				{
					// For example, with rowHeight 40, a tap at y=95 gives row 2. Row 0 (the
					// header) and rows past the last record on the page are ignored.
					int currentRow = y / rowHeight;
					int oldRow = selectedRow;

					int rowsLeft = 0;
					if (rows != null) rowsLeft = rows.length
							- (pageIndex) * (rowsPerPage - 1);

					if (currentRow <= rowsPerPage - 1 && currentRow >= 0
							&& currentRow <= rowsLeft && currentRow != 0)
					{
						if (oldRow != currentRow)
						{
							selectedRow = currentRow;
							highlightRow(oldRow, selectedRow);
							refresh();
						}

					}

				}
				pageSwipe = false;
			}

			break;

		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture: the press's refresh timer stops and no drag is kept.
			if (touchEnabled)
			{
				cancelTimer();
				dragged = false;
				pageSwipe = false;
			}
			break;

		default:
			break;

		}
		refresh();
		// The table takes the whole gesture, so its moves and release come here too.
		super.onTouchEvent(motion);
		return true;

	}

	/*
	 * row handling
	 */

	private void highlightRow(int prev, int next)
	{
		int rowCount = gridTable.cells.length;
		if (next > rowCount - 1) next = 0;
		if (prev < rowCount - 1 || next < rowCount - 1)
		{
			int cols = gridTable.cells[prev].length;
			for (int i = 0; i < cols; i++)
			{
				gridTable.cells[prev][i].label
						.setBackgroundColor(Color.BLACK);
				gridTable.cells[next][i].label
						.setBackgroundColor(-12500671);
			}
		}
	}

	/**
	 * Posting lets timer tasks ask for a redraw, since the Handler runs the invalidate on the
	 * thread that built this view.
	 */
	public final void refresh()
	{
		handler.post(redrawTask);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}

	/**
	 * The visible column count is screenWidth/(screenWidth/3), clamped to between 3 and
	 * header.length. For a width of 1000, columns are 333 wide and column 0 gets the 1 px
	 * remainder, making 334. The "状态" column gives 25 px to its left neighbour.
	 */
	private void buildGrid()
	{
		int functions = 3;
		if (header == null)
		{
			header = new String[]
			{ "时间", "名称", "预警价格", "触发原因", "状态" };
		}

		columnWidths = new int[header.length];
		com.search.TextMetrics.measureText("上海期货货");

		int functionWidth = AppSettings
				.screenWidth / 3;

		functions = AppSettings
				.screenWidth / functionWidth;

		if (functions < 3) functions = 3;

		if (functions > header.length)
			functions = header.length;

		functionWidth = AppSettings
				.screenWidth / functions;

		int firstColumnWidth = functionWidth
				+ (AppSettings
						.screenWidth - (functionWidth * functions));

		int columns = header.length;

		for (int i = 1; i < columns; i++)
		{
			columnWidths[i] = functionWidth;
			if (header[i].equals("状态"))
			{
				columnWidths[i] = functionWidth - 25;
				columnWidths[i - 1] = functionWidth + 25;
			}

		}

		columnWidths[0] = firstColumnWidth;

		// rowsPerPage must end up at least 1, because both row-height lines divide by it. A
		// positive JQuoteEWS.instance.pageRows overrides the 80% figure.
		rowsPerPage = (int) (AppSettings.rowCount * 0.8);// 80%
		rowHeight = (AppSettings
				.screenHeight - (AppSettings
						.barHeight * 2))
				/ rowsPerPage;
		if (JQuoteEWS.instance != null)
		{
			if (JQuoteEWS.instance.pageRows > 0)
			{
				rowsPerPage = JQuoteEWS.instance.pageRows;
			}
			rowHeight = (AppSettings
					.screenHeight - AppSettings.statusBarHeight - JQuoteEWS.instance
					.getReservedHeight(128)) / rowsPerPage;
		}

		columns = header.length;

		gridTable = new GridTable(rowsPerPage, header.length, columnWidths, rowHeight,
				columnWidths[0], rowHeight, AppSettings
						.screenWidth,
				AppSettings
						.screenHeight
						- (AppSettings
								.barHeight * 2),
				AppSettings
						.screenWidth,
				AppSettings
						.screenHeight
						- (AppSettings
								.barHeight), 0, AppSettings
						.fontSize, functions);
		gridTable.hasHeader = true;

		for (int i = 0; i < columns; i++)
		{ // header rendering
			gridTable.cells[0][i].label.setTextColor(-15066598);
			// the dark header text on a light header row
			gridTable.cells[0][i].label.setBackgroundColor(0xFFC8C8C8);
			gridTable.cells[0][i].label.setText(header[i]);
		}

		gridTable.cells[0][0].label.setAlign(1);

		// Keeps the selection inside the newly built grid.
		if (rows != null && selectedRow >= rowsPerPage) selectedRow = 1;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	public final void initPaint()
	{

		int fontSize = 0;
		setFocusable(true);
		TradeApp settings = AppConfig
				.getInstance();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		// Font levels 0 to 3 map to 16, 12, 14 and 20 scaled by density. Any other level leaves
		// fontSize at 0.
		if (settings.marketSettings.fontSize == 0)
		{
			fontSize = (int) (AppSettings.density * 16.0F);
		}
		else if (settings.marketSettings.fontSize == 1)
		{
			fontSize = (int) (AppSettings.density * 12.0F);
		}
		else if (settings.marketSettings.fontSize == 2)
		{
			fontSize = (int) (AppSettings.density * 14.0F);
		}
		else if (settings.marketSettings.fontSize == 3)
		{
			fontSize = (int) (AppSettings.density * 20.0F);
		}

		textMetrics = new com.search.TextMetrics(paint.getTypeface(), fontSize);
		com.search.TextMetrics.applyTo(textMetrics, paint);
		buildGrid();
	}

	/**
	 * The grid is built here, so onDraw has a grid from the first draw onward.
	 */
	public JQuoteListTable(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	GridTable gridTable;
}
