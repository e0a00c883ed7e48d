/*
 * Shows a table of string rows under a fixed header row inside a GridTable, one page at a time,
 * and turns touches into row selection, scrolling, paging and a timed fling. init builds the grid
 * and headers, so setData can then fill rows; loadPage copies one page of rows into grid rows 1
 * and up, because grid row 0 holds the headers. onTouchEvent records coordinates in shared fields
 * and starts Timer tasks; the package-level static helpers below read and reset those fields
 * through the view passed to them. All drawing is deferred through refresh, which posts a redraw
 * to the handler.
 */
package com.lorsaren.fasttrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.app.GridTable;
import com.app.network.TradeApp;
import com.search.AppConfig;
import com.search.TextMetrics;
import com.lorsaren.AppSettings;

import java.util.ArrayList;
import java.util.Timer;

public class ConditionOrderView extends View
        implements
        DialogInterface.OnClickListener,
        View.OnTouchListener
{
    /**
     * Gates all three touch actions in onTouchEvent; it is cleared when a fling starts on
     * ACTION_UP, and enableTouch is the only shown code that sets it back to true.
     */
    boolean enabled = true;
    private Paint paint;
    private String[] headers = null;
    /**
     * One String array per data row, each sized to headers.length by setData; it is null after an
     * empty list.
     */
    private String[][] rows = null;

    /**
     * Pixel width of each column, rebuilt on every buildGrid call.
     */
    public int[] columnWidths;
    private TextMetrics textStyle;

    /**
     * 事件坐标
     */
    int touchX;
    /**
     * Latest ACTION_MOVE coordinates; dragScroll reads them.
     */
    int touchY;

    /**
     * 按下的坐标 action=DOWN，拖动时更新为上次处理的坐标
     */
    int downX;
    int downY;

    /**
     * 当前的坐标
     */
    int curX;
    int curY;

    /**
     * 上一个坐标
     */
    int prevX;
    int prevY;

    /**
     * 表格处于拖动状态
     */
    boolean dragging = false;

    /**
     * 表格是否拖动过
     */
    private boolean dragged = false;

    /**
     * 事件定时器
     */
    private Timer timer;

    /**
     * 触屏重复事件定时器
     */
    private TouchRepeatTask timerTask;

    /**
     * 拖动的滚动方向： 0=未确定 1=横向滚动 2=竖向滚动;
     */
    int scrollDirection = 0;

    /**
     * 惯性滚动事件定时器
     */
    private FlingTask flingTask;

    /**
     * 惯性滚动是否左划
     */
    boolean swipeLeft = false;

    /**
     * 惯性滚动X轴偏移量
     */
    int offsetX = 0;

    /**
     * 惯性滚动Y轴偏移量
     */
    int offsetY = 0;

    /**
     * 表格
     */
    GridTable grid;
    /**
     * Default only; buildGrid replaces it, and tap hit-testing divides the touch y by it.
     */
    private int rowHeight = 25;

    /**
     * 行数
     */
    public int rowsPerPage = 0;
    /**
     * Index into grid rows, where row 0 is the header, so 1 is the first data row on the page.
     */
    public int selectedRow = 1;
    /**
     * Each page holds rowsPerPage - 1 data rows, so page p starts at data index p * (rowsPerPage -
     * 1); with rowsPerPage 10, page 2 starts at index 18.
     */
    public int pageIndex = 0;
    int pageOffset = 0;

    /**
     * Chooses between reserving 88 dp or 128 dp of height in buildGrid; setCompact only stores it,
     * so it applies at the next buildGrid.
     */
    private boolean compact = false;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view; refresh
     * posts redrawTask to it.
     */
    private Handler handler = new Handler();
    private Runnable redrawTask = new RedrawTask(this);

    /**
     * init runs here, so headers and grid exist before any setData call.
     */
    public ConditionOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Converting dp to pixels.
     */
    private int dpToPx(int dp) {
        // Scales by display density and truncates toward zero; at density 2.0, 88 dp gives 176.
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        		r.getDisplayMetrics());
    }

    /**
     * <p>Highlight the current row.</p>
     * @param prevRow Last selected row.
     * @param currRow Newly selected row.
     */
    private void highlightRow(int prevRow, int currRow) {
        // Paints each column of prevRow black and of currRow with the highlight grey, taking the
        // column count from prevRow; a currRow beyond the last grid row falls back to row 0.
        int rows = grid.cells.length;
        int cols;
        if (currRow > rows - 1) {
            currRow = 0;
        }
        if (prevRow < rows-1 || currRow < rows - 1) {
            cols = grid.cells[prevRow].length;
            for (int i = 0; i < cols; i++) {
                grid.cells[prevRow][i].label.setBackgroundColor(Color.BLACK);
                grid.cells[currRow][i].label.setBackgroundColor(0xff414141);
            }
        }
    }

    private void loadPage(int pageIndex) {
        int rows;
        // Starts as the header count and is replaced by the width of the first data row when data
        // exists.
        int cols = headers.length;
        if (this.rows != null) {
            rows = this.rows.length;
            cols = this.rows[0].length;
        } else {
            rows = 0;
        }

        // With fewer data rows than a page holds, the grid is rebuilt first, which also recomputes
        // rowsPerPage and rowHeight from screen metrics.
        if (rows < rowsPerPage - 1) {
            buildGrid();
        }
        // Grid row i shows data index i - 1 + (rowsPerPage - 1) * pageIndex; with rowsPerPage 10
        // and pageIndex 1, grid row 1 shows index 9.
        for (int i = 1; i < rows + 1 && i <= rowsPerPage && grid.cells.length > i; i++) {
            // On the last page the data runs out first, and the remaining grid rows keep whatever
            // they held; the paging code in onTouchEvent blanks them before calling here.
            if (i - 1 + ((rowsPerPage - 1) * pageIndex) >= rows)
                break;
            String[] row = this.rows[i - 1 + ((rowsPerPage - 1) * pageIndex)];
            for (int j = 0; j < cols; j++) {
                // Every cell is reset to black, the selected row is re-highlighted, and text turns
                // grey; column 0 gets alignment 1, like header column 0 in buildGrid.
                grid.cells[i][j].label.setBackgroundColor(Color.BLACK);
                grid.cells[selectedRow][j].label.setBackgroundColor(0xff414141);
                grid.cells[i][j].label.setTextColor(0xff666666);
                grid.cells[i][j].label.setText(row[j]);
                if (j == 0)
                    grid.cells[i][j].label.setAlign(1);
            }
        }
        this.refresh();
    }
    
    private void buildGrid() {
    	// Defaults are set only when headers is null, so a rebuild keeps the same header array.
    	if(headers == null) {
    		headers = new String[] {
                    "\u5408\u7EA6",
                    "\u6761\u4EF6",
                    "\u4E0B\u5355",
                    "\u72B6\u6001",
                    "\u59D4\u6258\u72b6\u6001",
                    "\u6709\u6548\u671F",};
    	}

        columnWidths = new int[headers.length];

        // Passed to GridTable, clamped so it never exceeds the header count.
        int frozenColumns = 3;
        if (frozenColumns > headers.length)
            frozenColumns = headers.length;

        // Column 0 gets the measured width of a fixed sample string, and every other column gets
        // half of the remaining screen width; with screenWidth 1080 and size 200, columns 1 to 5
        // are 440 each, 2400 in total.
        int size = AppSettings.measureText("\u4e0a\u6d77\u671f\u8d27\u8d27");
        int width = AppSettings.screenWidth - size;
        for (int i = 1; i < headers.length; i++) {
            columnWidths[i] = width / 2;
        }
        columnWidths[0] = size;

        rowsPerPage = AppSettings.rowCount;
        rowHeight = (AppSettings.areaHeight - AppSettings.barHeight) / rowsPerPage;

        // rowsPerPage is usable height / (2 * lineHeight) and rowHeight is usable height /
        // rowsPerPage; usable height 1536 with lineHeight 40 gives 19 rows of 80. If usable height
        // is below 2 * lineHeight, rowsPerPage is 0 and the integer division throws
        // ArithmeticException.
        if (compact) {
            rowsPerPage = (AppSettings.screenHeight - dpToPx(88) - AppSettings.topInset) / (AppSettings.lineHeight * 2);
            rowHeight = (AppSettings.screenHeight - AppSettings.topInset - dpToPx(88)) / rowsPerPage;
        } else {
            rowsPerPage = (AppSettings.screenHeight - dpToPx(128) - AppSettings.topInset) / (AppSettings.lineHeight * 2);
            rowHeight = (AppSettings.screenHeight - AppSettings.topInset - dpToPx(128)) / rowsPerPage;
        }
        
        // The grid's rowsPerPage rows include header row 0.
        grid = new GridTable(rowsPerPage, headers.length,
                columnWidths, this.rowHeight, columnWidths[0], this.rowHeight,
                AppSettings.screenWidth,
                AppSettings.areaHeight - (AppSettings.barHeight * 2),
                AppSettings.screenWidth, AppSettings.areaHeight - AppSettings.barHeight, 0,
                AppSettings.lineHeight, frozenColumns);
        grid.hasHeader = true;

        for (int i = 0; i < headers.length; i++) {
            grid.cells[0][i].label.setTextColor(0xff1a1a1a);
            grid.cells[0][i].label.setText(headers[i]);
        }

        grid.cells[0][0].label.setAlign(1);

        // Keeps the selection inside the newly sized page.
        if (this.rows != null) {
            if (selectedRow >= rowsPerPage)
                selectedRow = 1;
        }
    }
    
    /**
     * The font size maps market setting 0, 1, 2 and 3 to 16, 12, 14 and 20 times fontScale; any
     * other value leaves it 0.
     */
    public final void init() {
        this.setFocusable(true);
        TradeApp appCfg = AppConfig.getInstance();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        int fontSize = 0;
        if (appCfg.marketSettings.fontSize == 0) {
            fontSize = (int) (AppSettings.fontScale * 16);
        } else if (appCfg.marketSettings.fontSize == 1) {
            fontSize = (int) (AppSettings.fontScale * 12);
        } else if (appCfg.marketSettings.fontSize == 2) {
            fontSize = (int) (AppSettings.fontScale * 14);
        } else if (appCfg.marketSettings.fontSize == 3) {
            fontSize = (int) (AppSettings.fontScale * 20);
        }

        textStyle = new TextMetrics(paint.getTypeface(), fontSize);
        TextMetrics.applyTo(textStyle, paint);

        // Runs last, so the grid is built after the paint and text style are set up.
        buildGrid();
    }

    /**
     * Each list element must be a String[] holding at least headers.length entries, or the cast or
     * copy throws. A non-empty list must also have at least one more element than the rows a page
     * shows, or loadPage's rebuild throws on the cast-free path. The call returns to page 0, row
     * 1.
     */
    public final void setData(ArrayList list) {
    	
    	rows = null;
        selectedRow = 1;

        // An empty list leaves rows null, so loadPage fills no data rows; a null list throws here.
        if(list.size() > 0) {
        	rows = new String[list.size()][headers.length];
        	for (int r = 0; r < list.size(); r++) {
                for (int c = 0; c < headers.length; c++) {
                    rows[r][c] = ((String[])list.get(r))[c];
                }
            }
        }


        pageIndex = 0;
        // loadPage already posts a redraw, so two redraws are queued.
        this.loadPage(this.pageIndex);
        this.refresh();
    }

    public final void setCompact(boolean value) {
        this.compact = value;
    }

    /**
     * 停止惯性滚动
     */
    public final void stopFling() {
        // stopFling and cancelTimer share the one timer field, so either one cancels whichever
        // task it runs; both lock the view because java.util.Timer runs tasks on its own thread.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                flingTask = null;
            }
        }
    }

    /**
     * 取消事件定时器
     */
    private void cancelTimer() {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask = null;
            }
        }
    }

    /**
     * 结束拖动状态
     */
    static void resetDragging(ConditionOrderView view) {
        // These static helpers are package-private and act on the view passed in, not on an
        // instance.
        view.dragging = false;
    }

    /**
     * 按拖动距离滚动表格，首次调用时确定滚动方向
     */
    static void dragScroll(ConditionOrderView view) {
        // Distance is measured from the last processed point, not the original press.
        view.curX = view.touchX;
        view.prevX = view.downX;
        view.curY = view.touchY;
        view.prevY = view.downY;
        if (view.grid != null) {
            int distX = view.curX - view.prevX;
            int distY = view.curY - view.prevY;
            // Direction locks on the first call: vertical when |distY| > |distX|, otherwise
            // horizontal, including ties; distX 8 and distY -3 lock horizontal.
            if (view.scrollDirection == 0) {
                if (Math.abs(distY) > Math.abs(distX)) {
                    view.scrollDirection = 2;
                } else {
                    view.scrollDirection = 1;
                }
            }
            // The grid is always given the negated distance, with a key code matching the finger's
            // direction.
            if (view.scrollDirection == 2) {
                if (distY > 0) {
                    view.grid.scroll(KeyEvent.KEYCODE_DPAD_DOWN, -distY);
                }
                if (distY < 0) {
                    view.grid.scroll(KeyEvent.KEYCODE_DPAD_UP, -distY);
                }
            }
            // Horizontal moves of 5 px or less are ignored; swipeLeft records the last horizontal
            // direction.
            if (view.scrollDirection == 1 && Math.abs(distX) > 5) {
                if (distX > 0) {
                    view.swipeLeft = false;
                    view.grid.scroll(KeyEvent.KEYCODE_DPAD_LEFT, -distX);
                }
                if (distX < 0) {
                    view.swipeLeft = true;
                    view.grid.scroll(KeyEvent.KEYCODE_DPAD_RIGHT, -distX);
                }
            }
            // Storing the current point as the press point makes the next call measure only new
            // movement; with a null grid the points are not advanced.
            view.prevX = view.curX;
            view.downX = view.curX;
            view.prevY = view.curY;
            view.downY = view.curY;
        }
    }

    /**
     * 重置滚动方向
     */
    static void resetScrollDirection(ConditionOrderView view) {
        view.scrollDirection = 0;
    }

    /**
     * 重新启用触屏事件
     */
    static void enableTouch(ConditionOrderView view) {
        view.enabled = true;
    }

    public final void refresh() {
        // Handler.post may be called from any thread, and the redraw then runs on the handler's
        // looper.
        handler.post(redrawTask);
    }

    protected void onDraw(Canvas canvas) {
        // Requires grid to be non-null, which init guarantees.
        grid.draw(canvas, paint, null, null);
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {}

    /**
     * Touches are handled in onTouchEvent; this listener consumes nothing.
     */
    public boolean onTouch(View v, MotionEvent evt) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x, y;
        x = (int)event.getX();
        y = (int)event.getY();

        int act = event.getAction();
        switch (act) {
        // Replaces any running timer with a TouchRepeatTask that fires at once and then every 150
        // ms.
        case MotionEvent.ACTION_DOWN:
            if (enabled) {
                downX = x;
                downY = y;
                this.cancelTimer();
                timer = new Timer();
                this.timerTask = new TouchRepeatTask(this);
                timer.schedule(this.timerTask, 0, 150L);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (enabled) {
                this.cancelTimer();
                dragging = false;
                offsetX = grid.getOffsetX();
                offsetY = grid.getOffsetY();
                if (dragged) {
                    // 翻页 Y偏移超过120
                    if (java.lang.Math.abs(offsetY) > 120) {
                        if (offsetY > 0) {
                            int rows = 0;
                            if (this.rows != null)
                                rows = this.rows.length
                                        - (pageIndex * (rowsPerPage - 1));
                            if (rowsPerPage - rows <= 0) {
                                pageIndex++;
                                this.selectedRow = 1;
                                // Grid rows 1 to rowsPerPage - 1 are blanked so that a short page
                                // shows no rows from the previous page.
                                for (int i = 1; i < this.rowsPerPage; i++) {
                                    for (int j = 0; j < this.headers.length; j++) {
                                        grid.cells[i][j].label.setText("");
                                        grid.cells[i][j].label.setBackgroundColor(Color.BLACK);
                                        if (j == 0)
                                            grid.cells[i][j].label.setSelected(false);
                                    }
                                }
                                this.loadPage(pageIndex);
                            }
                        } else {

                            // pageIndex is clamped at 0, so paging back from page 0 reloads page
                            // 0.
                            if (pageIndex >= 0) {
                                pageIndex--;
                                if (pageIndex < 0)
                                    pageIndex = 0;
                                this.selectedRow = 1;
                                for (int i = 1; i < this.rowsPerPage; i++) {
                                    for (int j = 0; j < this.headers.length; j++) {
                                        grid.cells[i][j].label.setText("");
                                        grid.cells[i][j].label.setBackgroundColor(Color.BLACK);
                                        if (j == 0)
                                            grid.cells[i][j].label.setSelected(false);
                                    }
                                }
                                this.loadPage(pageIndex);
                            }
                        }
                    }

                    // 结束定时器，开始惯性定时器
                    if ((scrollDirection == 1 || scrollDirection == 2)) {
                        enabled = false;
                        this.stopFling();
                        timer = new Timer();
                        flingTask = new FlingTask(this);
                        timer.schedule(flingTask, 0L, 100L);
                    }
                }

                if (!dragged) {
                    // Tap row = y / rowHeight, so y 250 with rowHeight 80 selects grid row 3. A
                    // tap is ignored on the header row, beyond the grid, or beyond the data rows
                    // left on this page.
                    int row = y / rowHeight;

                    int prevRow = this.selectedRow;
                    if (row > rowsPerPage - 1 || row < 0)
                        break;
                    int rows = 0;
                    if (this.rows != null)
                        rows = this.rows.length
                                - (pageIndex * (rowsPerPage - 1));
                    if (row > rows)
                        break;
                    if (row == 0)
                        break;

                    if (prevRow != row) {
                        selectedRow = row;
                        highlightRow(prevRow, selectedRow);
                        this.refresh();
                    }
                }

                // dragged is reset only here, and only while touch is enabled.
                dragged = false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // 已经按下，并移动超过距离，触发表格后续事件
            if (enabled) {
                touchX = x;
                touchY = y;

                int distX = touchX - downX;
                int distY = touchY - downY;
                // A move of more than 5 px on either axis from the last press point marks the
                // gesture as a drag.
                if (java.lang.Math.abs(distY) > 5 || java.lang.Math.abs(distX) > 5) {
                    dragging = true;
                    dragged = true;
                }
            }
            break;
        }
        // Every event queues a redraw before the default View handling runs.
        this.refresh();
        return super.onTouchEvent(event);
    }
}
