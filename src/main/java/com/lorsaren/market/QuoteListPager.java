/*
 * Pages, sorts and scrolls the quote list grid kept in the model's QuoteTable, turning touches and
 * key steps into row highlights and page requests to the QuoteHost. onTouchDown starts a timer
 * running a DragStepTask every 150 ms, onTouchMove marks a drag past 15 px, and onTouchUp either
 * pages on a long vertical drag and starts an AutoScrollTask or treats the touch as a tap. Both
 * tasks share one timer field, which is cancelled under a lock on the pager. advancePage and
 * retreatPage move pageIndex and rowOffset, clear the cells and request the page according to
 * protocol type, view type and sort state.
 */
package com.lorsaren.market;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.app.GridTable;
import com.app.network.QuoteHost;
import com.app.network.QuoteTable;
import com.game.packet.InstrumentKey;
import com.game.packet.MarketList;
import com.search.Codec;
import com.search.FloatPoint;
import com.search.Rect4f;
import com.lorsaren.AppSettings;
import com.lorsaren.UiDispatcher;

import java.util.ArrayList;
import java.util.Timer;

public final class QuoteListPager {
	QuoteTable	 state	= null;
	JViewQuote		  view	= null;
	QuoteHost		model	= null;
	
	public boolean 		  active = false;
	private boolean 	flagF = false;
	private byte[]	bufferBytes = null;
	private boolean 	flagH = false;
	private int	  	pageType = 0;
	
	/**
	 * prevX/prevY, lastX/lastY and downX/downY are the start and end points of the latest drag
	 * step; touchX/touchY is the latest move point.
	 */
	float 	prevX;
	float 	prevY;
	/**
	 * moved is set by onTouchMove and cleared on touch up; moving plays the same part but chooses
	 * between drag and tap in onTouchUp.
	 */
	boolean moved = false;
	
	float 	touchX;
	float 	touchY;
	float 	downX;
	float 	downY;
	float 	lastX;
	float 	lastY;
	
	private AutoScrollTask scrollTask;
	private DragStepTask dragStepTask;
	private int pendingCount = 0;
	private Timer	 timer;
	int		scrollTicks = 0;
	int		rangeWidth = 0;
	int		rangeHeight = 0;
	private boolean moving = false;
	boolean	scrollLeft = false;
	/**
	 * 0 while no axis is chosen, 1 for a horizontal drag, 2 for a vertical one, as set in
	 * applyDragStep.
	 */
	int 	axisLock= 0;
	boolean enabled = true;
	
	
	/**
	 * Builds the pager on the model's QuoteTable and rebuilds the table layout while keeping the
	 * same first row on screen, then resets the view.
	 */
	public QuoteListPager(QuoteHost model,JViewQuote view)
	{
		super();
		this.view  = view;
		this.model = model;
		state = model.quoteTable;
		// The absolute row index is taken before initLayout can change the stride, then split
		// again by pageSize. Example: pageIndex 2, visibleRows 11, rowOffset 3 gives 23, and with
		// pageSize 10 that is page 2, offset 3.
		int absIndex = state.pageIndex*(state.visibleRows-1)+state.rowOffset;
		state.flushCachedRecords();
		state.initLayout();
		state.grid = null;
		// A highlight beyond the page goes back to row 1, the first data row under the header.
		if(state.highlightRow>=AppSettings.pageSize+1) state.highlightRow = 1;
		state.setDisplayMode(state.displayMode);
		state.refreshCells();
		state.pageIndex = absIndex/AppSettings.pageSize;
		state.rowOffset = absIndex%AppSettings.pageSize;
		// pageType is still 0 on a new pager, so this records the high byte of viewType, which
		// refreshPageType compares against later.
		if(pageType==0)
			pageType = (model.viewType&0xff00);
		view.resetView();
	}
	// Recolours the previously selected row and the newly selected one
	private void moveHighlight(int oldRow,int newRow)
	{
		GridTable grid = state.grid;
		int rowCount = grid.cells.length;
		// A newRow past the last grid row wraps to 0.
		if(newRow>rowCount-1) newRow = 0;
		// Colouring is skipped only when both rows are at or beyond the last grid row; the column
		// count comes from the old row, which goes black while the new row takes the highlight
		// colour.
		if(oldRow<rowCount-1||newRow<rowCount-1)
		{
			int colCount
				= grid.cells[oldRow].length;
			for(int i=0;i<colCount;i++)
			{
				grid.cells[oldRow][i].label.setBackgroundColor(Color.BLACK);
				grid.cells[newRow][i].label.setBackgroundColor(0xFF414141);
			}
		}
		UiDispatcher.showStatus(24);
	}

	/**
	 * Clears the sort mark of every header cell except column 0, using the length of columnTypes
	 * as the column count.
	 */
	private void resetHeaderCells(GridTable grid)
	{
		int colCount = state.columnTypes.length;
		for(int i=1;i<colCount;i++)
		{
			grid.cells[0][i].label.setSortMarked(false);
			grid.cells[0][i].label.setMarkStyle(4);
		}	
	}
	/**
	 * Handles a tap in the header row. A tap outside the corner cell finds the header cell under x
	 * and sorts by that column's type. A tap on the corner cell while a sort is active drops the
	 * sort and asks for the unsorted first page.
	 */
	private void handleTap(float x,float y)
	{
		GridTable grid = state.grid;
		if(grid==null) return;
		Rect4f bounds;
		int     colCount;
		boolean useLegacy = false;
		// When a sort is active, saveState runs now and useLegacy records it, so requestUpdates is
		// called before the new request below.
		if(state.useLegacyFormat)
		{
			state.saveState();
			useLegacy = true;
		}
		bounds = state.grid.cells[0][0].getBounds();
		Rect4f cornerRegion = new Rect4f(bounds.left,bounds.top,
				bounds.right,bounds.bottom);
		if(!cornerRegion.containsPoint(new FloatPoint(x,y)))
		{
			int  xOffset = 0;
			// xOffset is the total width of the columns scrolled off: a scroll of 2 with widths 80
			// and 60 gives 140, so a tap at x 10 is tested at 150 against the header bounds.
			for(int i=0;i<grid.getScroll();i++)
				xOffset+=state.colWidths[i];
			colCount = grid.cells[0].length;
			for(int i=1;i<colCount;i++)
			{
				bounds = grid.cells[0][i].getBounds();	
				if(bounds.contains(xOffset+x, y))
				{
					byte nextCode = state.columnTypes[i];
					// A tap on the column already sorted flips showSign and switches sortOrder
					// between 1 and 0; a different column starts at showSign true and sortOrder 1.
					if(nextCode==state.selectedCode)
					{
						state.showSign = !state.showSign;
						if(state.sortOrder==1)
							state.sortOrder = 0;
						else
							state.sortOrder = 1;
					}
					else
					{	
						state.showSign = true;
						state.sortOrder = 1;
					}
					state.selectedCode = nextCode;
					state.sortField    = QuoteTable.toColumnType(state.selectedCode);
					// A column with sort field -1, or displayMode 8888, takes the unsorted path:
					// if no sort was active the tap does nothing, otherwise the sort is dropped
					// and page 0 is requested.
					if(state.sortField==-1||state.displayMode==8888)
					{
						if(!state.useLegacyFormat)
							return;
						if(useLegacy) state.requestUpdates();
						state.pageIndex = 0;
						state.useLegacyFormat = false;
						state.highlightChanges = false;
						// Protocol types 0 and 1 ask for the group page; the others ask for a page
						// sorted by field 1, order 1. A true result shows status 86.
						if((state.protocolType==0||state.protocolType==1)?
								model.requestGroupPage(model.groupCode,model.marketCode,0,AppSettings.maxRows):
								model.requestSortedPage((byte)1,(byte)1,state.pageIndex*AppSettings.pageSize,AppSettings.maxRows))
							UiDispatcher.showStatus(86);
						resetHeaderCells(grid);
					}
					else
					{
						// A new sort restarts at page 0, row 1, turns on highlightChanges and
						// useLegacyFormat, and marks only the tapped header, with its direction
						// taken from showSign.
						state.highlightRow = 1;
						state.pageIndex   = 0;
						if(useLegacy) state.requestUpdates();
						state.highlightChanges = true;
						state.useLegacyFormat   = true;
						if((state.protocolType==0||state.protocolType==1)?
								model.requestGroupSortedPage(model.marketCode,model.groupCode,(byte)state.sortField,state.sortOrder,0,AppSettings.maxRows):
									model.requestSortedPage((byte)state.sortField,state.sortOrder,0,AppSettings.maxRows))
								UiDispatcher.showStatus(86);
						resetHeaderCells(grid);
						grid.cells[0][i].label.setSortMarked(true);
						grid.cells[0][i].label.setSortAscending(state.showSign);
					}
				}
			}
			return;
		}
		else if(state.useLegacyFormat)
		{
			// The corner reset sets sortOrder to 1, showSign to true and selectedCode to -2, so a
			// later header tap starts a fresh sort unless its column type is -2. Protocols other
			// than 0 and 1 fetch the group given by mainGroupCode.
			if(useLegacy) state.requestUpdates();
			state.pageIndex = 0;
			state.useLegacyFormat = false;
			state.highlightChanges = false;
			state.sortOrder = 1;
			state.showSign  = true;
			state.selectedCode   = -2;
			if((state.protocolType==0||state.protocolType==1)?
                model.requestGroupPage(model.groupCode,model.marketCode,0,AppSettings.maxRows):
                model.requestGroupPage((short)model.mainGroupCode,(byte)1,0,AppSettings.maxRows))
            UiDispatcher.showStatus(86);
		    colCount = state.columnTypes.length;
		    for(int j=1;j<colCount;j++)
		    	{
		    		grid.cells[0][j].label.setSortMarked(false);
				    grid.cells[0][j].label.setMarkStyle(4);
		    	} 
		}
	}
	/**
	 * Lets the next drag choose its axis again in applyDragStep.
	 */
	static void clearAxisLock(QuoteListPager pager)
	{
		pager.axisLock = 0;
	}
	/**
	 * Turns touch handling back on: onTouchDown, onTouchMove and onTouchUp return at once while
	 * enabled is false.
	 */
	static void enableTouch(QuoteListPager pager)
	{
		pager.enabled = true;
	}
	/**
	 * Moves to the next page, or from the last page back to page 0, then clears the cells,
	 * requests the page and redraws. On a single page it only refreshes the cells. It always
	 * returns true.
	 */
	private boolean advancePage()
	{
		// highlightRow goes back to 1 unless this is page 0 and pageSize already covers groupKey.
		if((state.pageIndex+1)*AppSettings.pageSize<state.groupKey
				||state.pageIndex!=0)
			state.highlightRow = 1;
		if(state.protocolType==0||state.protocolType==1)
		{
			// View type 28672 pages through model.favoriteList: the next page if more favourites
			// lie beyond this one, otherwise page 0 with offset 0. Example: 25 favourites,
			// pageSize 10, page 1, offset 0 gives 25 > 20, so page 2.
			if((model.viewType&0xff00)==28672)
			{
				int cellCount = (model.favoriteList!=null)?model.favoriteList.size():0;
				if(cellCount>(state.pageIndex+1)*AppSettings.pageSize+model.quoteTable.rowOffset)
				{
					model.resetPaging();
					state.pageIndex++;
				}
				else
				{
					state.rowOffset = 0;
					model.resetPaging();
					state.pageIndex = 0;
				}
				state.clearCells();
				state.dataLoaded = false;
				if(state.updateRecordsPage(model.favoriteList))
					UiDispatcher.showStatus(86);
				view.redraw();
			}
			else
			{
				// The next start keeps the row offset within a page. Example: pageIndex 1,
				// visibleRows 11, rowOffset 3 gives absIndex 13, and with pageSize 10 newIndex is
				// 2*10+3 = 23. At or past groupKey the list wraps to page 0.
				int absIndex = state.pageIndex*(state.visibleRows-1)+state.rowOffset;
				int newIndex = (state.pageIndex+1)*AppSettings.pageSize+absIndex%AppSettings.pageSize; 
				if(newIndex>=state.groupKey)
				{
					if(state.pageIndex>0)
					{
						model.resetPaging();
						state.pageIndex = 0;
						state.rowOffset = 0;
					}
					else
					{
						state.refreshCells();
						return true;
					}
				}
				else
				{
					model.resetPaging();
					state.pageIndex++;	
				}
				state.clearCells();
				state.dataLoaded = false;
				// A sorted list asks for the group's sorted page starting at
				// pageIndex*pageSize+rowOffset and stores the page number in model.currentPage;
				// otherwise requestDefaultPage is used.
				if(state.useLegacyFormat)
				{
					model.currentPage = state.pageIndex;
					if(model.requestGroupSortedPage(model.marketCode,model.groupCode,(byte)state.sortField,
							state.sortOrder,state.pageIndex*AppSettings.pageSize+state.rowOffset,AppSettings.maxRows))
						UiDispatcher.showStatus(86);
				}
				else
				{
					if(model.requestDefaultPage()) 
						UiDispatcher.showStatus(86);
				}
				view.redraw();
			}
			
		}
		else  
		{
			// Other protocol types page by pageSize against groupKey with no row offset and
			// request a sorted page, by sortField when a sort is active or by field 1 otherwise.
			if((state.pageIndex+1)*AppSettings.pageSize>=state.groupKey)
			{
				if(state.pageIndex>0)
				{
					model.resetPaging();
					state.pageIndex = 0;
				}
				else
				{
					state.refreshCells();
					return true;
				}
			}
			else
			{
				model.resetPaging();
				state.pageIndex++;	
			}
			state.clearCells();
			state.dataLoaded = false;
			if((state.useLegacyFormat)?
					model.requestSortedPage((byte)state.sortField,state.sortOrder,state.pageIndex*AppSettings.pageSize,AppSettings.maxRows):
					model.requestSortedPage((byte)1,(byte)1,state.pageIndex*AppSettings.pageSize,AppSettings.maxRows))
				UiDispatcher.showStatus(86);
			view.redraw();
		}
		return true;
	}
	/**
	 * Moves one page back unless already at the very start (page 0, offset 0), then clears the
	 * cells and requests the page in the same forms as advancePage. It does not wrap to the last
	 * page and always returns true.
	 */
	private boolean retreatPage()
	{
		if(state.pageIndex!=0)
			state.highlightRow = 1;
		if(state.protocolType==0||state.protocolType==1)
		{
			if((model.viewType&0xff00)==28672)
			{
				// From page 0 with an offset, pageIndex drops to -1 and is clamped back to 0 with
				// offset 0, which returns the list to its first row.
				if(state.pageIndex>0||(state.pageIndex==0&&state.rowOffset>0))
				{
					model.resetPaging();
					state.pageIndex--;
					if(state.pageIndex<0)
					{
						state.rowOffset = 0;
						state.pageIndex = 0;
					}
					state.clearCells();
					state.dataLoaded = false;
					if(state.updateRecordsPage(model.favoriteList))
						UiDispatcher.showStatus(86);
					view.redraw();
				}
			}
			else
			{
				if(state.pageIndex>0||(state.pageIndex==0&&state.rowOffset>0))
				{
					model.resetPaging();
					state.pageIndex--;
					if(state.pageIndex<0)
					{
						state.pageIndex = 0;
						state.rowOffset = 0;
					}
					state.clearCells();
					state.dataLoaded = false;
					if(state.useLegacyFormat)
					{
						model.currentPage = state.pageIndex;
						if(model.requestGroupSortedPage(model.marketCode,model.groupCode,(byte)state.sortField,
								state.sortOrder,state.pageIndex*AppSettings.pageSize+state.rowOffset,AppSettings.maxRows))
							UiDispatcher.showStatus(86);
					}
					else
					{
						if(model.requestDefaultPage()) 
							UiDispatcher.showStatus(86);
					}
					view.redraw();	
				}
			}
		}
		else    
		{
			if(state.pageIndex>0||(state.pageIndex==0&&state.rowOffset>0))
			{
				model.resetPaging();
				state.pageIndex--;
				if(state.pageIndex<0)
				{
					state.pageIndex = 0;
					state.rowOffset = 0;
				}
				state.clearCells();
				state.dataLoaded = false;
				if((state.useLegacyFormat)?
						model.requestSortedPage((byte)state.sortField,state.sortOrder,state.pageIndex*AppSettings.pageSize,
								AppSettings.maxRows):
						model.requestSortedPage((byte)1,(byte)1,state.pageIndex*AppSettings.pageSize,AppSettings.maxRows))
					UiDispatcher.showStatus(86);
				view.redraw();
			}
		}
		return true;
	}
	/**
	 * The drag-step and auto-scroll tasks share one timer, so this stops whichever one is
	 * running. It locks on this, as cancelScrollTimer does.
	 */
	private void cancelTimer()
	{
		synchronized(this)
		{
		 if(timer!=null){
			 timer.cancel();
			 timer = null;
			 dragStepTask = null;
		 }
		}
	}
	static void clearMoved(QuoteListPager pager)
	{
		pager.moved = false;
	}
	// Applies one step of the current drag to the grid, locking it to one axis
	static void applyDragStep(QuoteListPager pager)
	{
		pager.lastX = pager.touchX;
		pager.prevX = pager.downX;
		pager.lastY = pager.touchY;
		pager.prevY = pager.downY;
		GridTable grid = pager.state.grid;
		float dx = pager.lastX-pager.prevX;
		float dy = pager.lastY-pager.prevY;
		// The axis is fixed by the first step of a drag and is kept until clearAxisLock clears it.
		if(pager.axisLock==0)
		{
			if(Math.abs(dy)>Math.abs(dx))
				pager.axisLock = 2;
			else
				pager.axisLock = 1;
		}
		// A vertical drag scrolls by -dy, with direction 20 for a downward finger and 19 for an
		// upward one.
		if(pager.axisLock==2)
		{
			if(dy>0.0f)
				grid.scroll(20,-dy);
			if(dy<0.0f)
				grid.scroll(19,-dy);
		}
		// Horizontal movement of 5 px or less is ignored; scrollLeft records whether the finger
		// moved left.
		if(pager.axisLock==1&&Math.abs(dx)>5.0f)
		{
			if(dx>0.0f)
			{
				pager.scrollLeft = false;
				grid.scroll(21,-dx);
			}
			if(dx<0.0f)
			{
				pager.scrollLeft = true;
				grid.scroll(22,-dx);
			}
		}
		// The end point becomes the next step's start, so each step applies only the new movement:
		// down at y 100, then moves to 130 and 150, give dy 30 and then 20.
		pager.prevX = pager.lastX;
		pager.downX = pager.lastX;
		pager.prevY = pager.lastY;
		pager.downY = pager.lastY;
	}
	/**
	 * When the high byte of the view type differs from the one recorded, selection and paging
	 * return to the start and the new type is recorded.
	 */
	public final void refreshPageType() {
		if(pageType!=0&&(pageType&0xff00)!=(model.viewType&0xff00))
		{
			state.highlightRow = 1;
			state.pageIndex   = 0;
			state.rowOffset = 0;
			pageType = (model.viewType&0xff00);
		}
		// In view type 34816, a change of model.groupCode since the last call also restarts
		// paging; sortColumn keeps the last group code.
		if(pageType!=0&&(model.viewType&0xff00)==34816)
		{
			if(state.sortColumn!=model.groupCode)
				state.pageIndex	= state.rowOffset = 0;
			state.sortColumn = model.groupCode;
		}
		view.resetView();
	}
	/**
	 * A tap on the highlighted row confirms it through view.onRowConfirmed. Any other data row up
	 * to maxRows and the record count becomes the highlight, with a QuoteRedrawRunnable posted 100
	 * ms later. Row 0 and rows with no records do nothing.
	 */
	public final void selectRowAt(float y) {
		// y = 130 with rowHeight 40 gives row 3.
		int row = (int)(y/state.rowHeight);
		int lastRow = state.highlightRow;
		if(state.records!=null&&row!=0&&row<=AppSettings.maxRows&&row<=state.records.length)
		{
			if(row==lastRow)
				view.onRowConfirmed();
			else
			{
				state.highlightRow = row;
				moveHighlight(lastRow,state.highlightRow);
				view.redraw();
				view.postDelayed(new QuoteRedrawRunnable(this),100);
			}
		}
		return;
	}
	public final void onTouchUp(float x, float y) {
		if(!enabled) return;
		Log.e("relaease","-----------------------------");
		// Any running timer is stopped first. moved is cleared here and moving at the end, so the
		// next gesture starts as a tap.
		cancelTimer();
		moved = false;
		GridTable grid = state.grid;
		rangeWidth = grid.getOffsetX();
		rangeHeight = grid.getOffsetY();
		int row = 0;
		if(moving)
		{
			// Pages only when the vertical offset exceeds 1.5 rows of screen height: screenHeight
			// 800 and pageSize 10 give 80*1.5 = 120 px. A positive offset advances and a negative
			// one retreats.
			if(Math.abs(rangeHeight)>(AppSettings.screenHeight/AppSettings.pageSize*1.5))
			{
				if(rangeHeight>0)
				{
					advancePage();
				}else{
					retreatPage();
				}
			}
			if(axisLock==1||axisLock==2)
			{
				// Touch stays off until the auto-scroll task calls enableTouch. A new Timer
				// replaces any running one.
				enabled = false;
				cancelScrollTimer();
				timer = new Timer();
				scrollTask = new AutoScrollTask(this);
				timer.schedule(scrollTask,0,100);
			}
		}
		if(!moving)
		{
			// Without a drag this is a tap. Row 0 is the header, and rows past visibleRows-1 are
			// ignored.
			row = (int)(y/state.rowHeight);
			int lastRow = state.highlightRow;
			if(row == 0)
			{
				if(state.records==null) return;
				this.handleTap(x,y);
				return;
			}
			else
			if(row>state.visibleRows-1||row<0)
				return;
			else
			{
				// A tap on the row already highlighted sends key 23 to the view.
				if(lastRow == row)
				{
					view.handleKey(23);
				}
				else
				{
					// A row past the loaded records keeps the current highlight, so moveHighlight
					// recolours the same row.
					if(state.records!=null&&row>state.records.length)
					{
						row = state.highlightRow;
					}
					state.highlightRow = row;
					moveHighlight(lastRow,state.highlightRow);
					view.redraw();
				}
			}
		}
		moving = false;
	  }
	
	/**
	 * Writes the shown row range into the market view's title, then draws the grid, passing the
	 * market view's highlight range when highlightChanges is on. Any exception is printed and the
	 * rest of the frame is skipped.
	 */
	public final void draw(Canvas canvas, Paint paint) {
		try
		{
		// The grid text is drawn 3.5 larger than the caller's paint, using a new Paint so the
		// caller's stays unchanged.
		float textSize = paint.getTextSize();
		textSize	  += 3.5f;
		Paint newPaint = new Paint();
		newPaint.setTextSize(textSize);
		GridTable grid = state.grid;
		StringBuffer sb;
		if((model.viewType&0xff00)==28672)
        {
        	sb = new StringBuffer();
        	// The range is 1-based: offset 0, page 2, pageSize 10 and 7 records give [21-27].
        	sb.append("自选板块 [")
            .append(state.rowOffset+state.pageIndex*AppSettings.pageSize+1)
            .append("-");
            if(state.records==null)
            	sb.append(state.rowOffset+state.pageIndex*AppSettings.pageSize+1);
            else
            {
            	int s = AppSettings.pageSize;
            	if(state.records.length<AppSettings.pageSize)
                	s = state.records.length;
            	sb.append(state.rowOffset+state.pageIndex*AppSettings.pageSize+s);
            }
            sb.append("]");
        	JMarketView.instance.setTitleText(sb.toString());
        }
		else 
			if((model.viewType&0xff00)==34816)
			{
				// The prefix is the title from view.groupTitles, a fixed title when groupIndex is
				// -2, or model.groupName for protocol 2 or a pending load. useCustomTitle replaces
				// it with groupName, and special mode uses the market view's title name. With no
				// records the range reads [0-0].
				sb = new StringBuffer();
				if(!state.isSpecialMode)
				{
					if(state.protocolType==1&&!state.pendingLoad)
					{
						if(model.groupIndex!=-2)
							sb.append(view.groupTitles[model.groupIndex]);
						else
							sb.append("主力行情");
					}
					else 
						if(state.protocolType==2||state.pendingLoad)
							sb.append(model.groupName);
					if(state.useCustomTitle)
					{
						sb.delete(0, sb.length());
						sb.append(model.groupName);
					}
				}
				else
					sb.append(JMarketView.instance.getTitleName());
				if(state.records==null)
					
					sb.append("[0-0]");
				else
				{
					sb.append(" [")
							.append(state.rowOffset+state.pageIndex*AppSettings.pageSize+1)
							.append("-");
					if(state.records==null)
		            	sb.append(state.rowOffset+state.pageIndex*AppSettings.pageSize+1);
		            else
		            {
		            	int s = AppSettings.pageSize;
		            	if(state.records.length<AppSettings.pageSize)
		                	s = state.records.length;
		            	sb.append(state.rowOffset+state.pageIndex*AppSettings.pageSize+s);
		            }
		            sb.append("]");
				}
				JMarketView.instance.setTitleText(sb.toString());
			}
		if(state.highlightChanges)
          	grid.draw(canvas,newPaint,JMarketView.instance.highlightFrom,JMarketView.instance.highlightTo);
        else
          	grid.draw(canvas,newPaint);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Scrolls one column width, the width of column 2, and redraws: -width with direction 21 here,
	 * +width with direction 22 in scrollColumnsRight.
	 */
	public final void scrollColumnsLeft() {
		GridTable grid = state.grid;
		grid.scroll(21,-state.colWidths[2]);
		view.redraw();
		return;
	}
	public final void onTouchDown(float x,float y) {
		if(!enabled) return;
		// The down point seeds downX/downY, the point applyDragStep measures from. Any earlier
		// drag or auto-scroll timer is cancelled first.
		downX = x;downY = y;
		cancelTimer();
    	// DragStepTask runs every 150 ms while the finger is down.
    	timer = new Timer();
    	dragStepTask = new DragStepTask(this);
    	timer.schedule(dragStepTask,0,150);
	}
	public final void scrollColumnsRight() {
		GridTable grid = state.grid;
		grid.scroll(22,state.colWidths[2]);
		view.redraw();
	}
	public final void onTouchMove(float x, float y) {
		if(!enabled) return;
        touchX = x;
        touchY = y;
        float s = touchX-downX;
		// Travel over 15 px on either axis from the last step's point marks a drag; moving then
		// stays true until onTouchUp.
		if(Math.abs(touchY-downY)>15.0f||
				Math.abs(s)>15.0f)
		{
			moved = true;
			moving = true;
		}
	}
	/**
	 * Moves the highlight up one row, scrolling the grid in direction 19 by colWidths[1] once it
	 * reaches topRow (gridRows-1-visibleRows). From row 1 it goes to the previous page.
	 */
	public final void selectPrevious() {
		GridTable grid = state.grid;
		if(state.highlightRow>1)
		{
			int lastRow = state.highlightRow;
			state.highlightRow--;
			int topRow = state.gridRows-1-state.visibleRows;
			if(state.highlightRow<=topRow)
				grid.scroll(19,state.colWidths[1]);
			moveHighlight(lastRow,state.highlightRow);
			view.redraw();
		}
		else
		{
			if(retreatPage())				
				return;
		}
	}
	/**
	 * Moves the highlight down until it reaches the last grid row, gridRows-1; from there
	 * advancePage moves on.
	 */
	public final void selectNext() {
		if(state.highlightRow<state.gridRows-1)
		{
			int lastRow = state.highlightRow;
			state.highlightRow++;
			moveHighlight(lastRow,state.highlightRow);
			view.redraw();
			return;
		}
		else
		{
			if(advancePage()) 
			{
				return;
			}
		}
	}
	
	/**
	 * Asks again for the current page from pageIndex*pageSize: sorted by sortField and sortOrder
	 * when a sort is active, otherwise by field 1, order 1.
	 */
	public final void requestPage() {
		if((state.useLegacyFormat)?
				model.requestSortedPage((byte)state.sortField,state.sortOrder,state.pageIndex*AppSettings.pageSize,AppSettings.maxRows):
				model.requestSortedPage((byte)1,(byte)1,state.pageIndex*AppSettings.pageSize,AppSettings.maxRows))
			UiDispatcher.showStatus(86);
	}
	/**
	 * Like cancelTimer, but clears scrollTask rather than dragStepTask.
	 */
	public final void cancelScrollTimer() {
		synchronized(this)
		{
			 if(timer!=null){
				 timer.cancel();
				 timer = null;
				 scrollTask = null;
			 }
		}
	}
	public final float getSelectedRowY(){
		GridTable grid = state.grid;
		return grid.getRowY(state.highlightRow);
	}

	// the quote list's groups, favourites and query codes
	public final int getSelectedIndex() {
		return model.groupIndex;
	}

	// the names of the list picked in the market drop-down, its own first
	public final void setMarkets(ArrayList names) {
		model.groupName = (String)names.get(0);
	}

	/**
	 * Shows the list picked in the market drop-down from its first page: a group, in the order on
	 * screen, or the favourites.
	 */
	public final void setSelectedIndex(int index) {
		// The chosen MarketList's first index is the code: 28672 shows the favourites, and any
		// other code is used as the group code.
		int code = ((MarketList)model.markets.get(index)).getIndexAt(0);
		state.isSpecialMode = false;
		state.pageIndex = 0;
		state.rowOffset = 0;
		state.highlightRow = 1;
		state.clearCells();
		state.dataLoaded = false;
		model.resetPaging();
		if(code==28672)
		{
			model.viewType = 28672;
			model.loadFavorites();
			if(state.updateRecordsPage(model.favoriteList))
				UiDispatcher.showStatus(86);
		}
		else
		{
			model.viewType = 34816;
			// groupIndex becomes the position of the chosen list in model.groups, which draw uses
			// to pick the title.
			model.groupIndex = model.groups.indexOf(model.markets.get(index));
			model.groupCode = (short)code;
			model.refresh(true);
		}
		refreshPageType();
	}

	/**
	 * The query code of the keypad: its contract, alone in the list. An empty code asks for
	 * nothing.
	 */
	public final void submitQueryCode(String code) {
		if(code.length()==0)
			return;
		InstrumentKey[] keys = { new InstrumentKey() };
		keys[0].market = (short)JViewQuote.market;
		// The code is encoded with Codec and copied into the key's code array, cut short at the
		// array's length.
		byte[] b = Codec.encode(code);
		System.arraycopy(b,0,keys[0].code,0,Math.min(b.length,keys[0].code.length));
		model.viewType = 34816;
		state.isSpecialMode = true;
		state.pageIndex = 0;
		state.rowOffset = 0;
		state.highlightRow = 1;
		// one record: a page move stays on it
		state.groupKey = 1;
		state.clearCells();
		// the title is the code's; none of the drop-down's lists is on screen
		JMarketView.instance.setTitle(code);
		JMarketView.instance.selectedPosition = -1;
		if(model.requestQuotes(keys,0))
			UiDispatcher.showStatus(86);
		refreshPageType();
	}
}
