/*
 * Holds one page of quote records and draws it into a GridTable whose columns depend on the
 * display mode. Rows arrive by several paths: full page answers (types 52 and 53) through
 * readPacket, type 153 answers through readRecords, pushed changes (type 250) patched in place by
 * onPacket, and cached pages through updateRecordsPage and loadHistory. Each path fills or patches
 * records and then calls refreshCells to format every cell. QuoteHost supplies the current market,
 * sort mode, request type and request calls, and MarketDataManager is the shared cache that
 * requestUpdates writes and loadHistory reads. The constructor runs initLayout, and setDisplayMode
 * must set columnTypes before rebuildGrid or refreshCells run, since both read it.
 */
package com.app.network;

import android.util.Log;

import com.app.GridTable;
import com.app.market.MarketDataManager;
import com.app.market.QuoteBook;
import com.app.market.QuoteEntry;
import com.game.packet.TradingDay;
import com.game.packet.InstrumentKey;
import com.game.packet.PageQuote;
import com.game.packet.ConfigRecord;
import com.game.packet.ServerClock;
import com.game.packet.PageHead;
import com.game.packet.QuoteDelta;
import com.game.packet.MarketInfo;
import com.game.packet.LevelConfig;
import com.game.packet.PacketHeader;
import com.game.packet.PairPacket;
import com.game.packet.QuoteRecord;
import com.game.packet.KeyedQuote;
import com.game.packet.QuoteSnapshot;
import com.game.packet.SymbolTable;
import com.game.packet.InstrumentInfo;
import com.game.packet.MarketTable;
import com.melvotor.ScheduleCalc;
import com.search.AppConfig;
import com.search.Codec;
import com.search.DosDateTime;
import com.search.TextMetrics;
import com.lorsaren.AppSettings;
import com.lorsaren.UiDispatcher;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.JViewQuote;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class QuoteTable {

	/**
	 * Owner of the shared view state read throughout: currentMarket, sortMode, requestType,
	 * viewType, groupIndex, groupName, sortedRecords, skipCopy and noCache, plus the request calls
	 * that take the keys built here.
	 */
	public QuoteHost host;

	public QuoteTable(QuoteHost host){
		this.host = host;
		// The layout must exist before any display mode is set, because setDisplayMode reads
		// colUnit and lastColWidth and copies visibleRows into gridRows.
		this.initLayout();
	}

	/**
	 * 判断当前时间是否在该品种的交易时段内
	 * @param id
	 * @param pack
	 * @return
	 */
	private boolean isInSession(int id, QuoteRecord pack) {
		// Returns true only when the local time falls in the half-open window from dayStart up to
		// openTime of the schedule chosen below. A null table entry or a null record gives false.
		boolean res = false;
		MarketInfo time = new MarketInfo();
		MarketInfo found = new MarketInfo();
		// If findEntry throws, found keeps the empty entry made above and the check goes on with
		// it. Only a null result ends the check with false.
		try {
			found = MarketTable.getInstance().findEntry(id);
		} catch (Exception e) {
		}
		if (found == null || pack == null)
			return res;

		time.copyFrom(found);
		DosDateTime date = new DosDateTime();
		date.setToNow();
		// now must be read before reset(). dayStart and nWeek come from the date after reset, so these
		// calls must stay in this order.
		long now = ScheduleCalc.toTimestamp(date);
		date.reset();
		long dayStart = ScheduleCalc.toTimestamp(date);
		int nWeek = ScheduleCalc.dayOfWeek(date);
		// The day schedule is built on time before findSchedule reads time against
		// ServerClock.time, so this call must come first.
		ScheduleCalc.buildDaySchedule(dayStart, time, pack.session, nWeek);

		short session = pack.session;
		int market = pack.marketType;

		TradingDay window = ScheduleCalc.findSchedule(ServerClock.time, time, session);
		// For a positive marketType the window is worked out again, using the item at window.weekday
		// in that market's symbol table in place of the timer entry.
		if(market > 0) {
			int itemCount = window.weekday;
			SymbolTable symbol = host.findSymbolTable(market);
			if(symbol != null) {
				time.copyFromTradeTimes(symbol.findItem(itemCount));

				window = ScheduleCalc.findSchedule(ServerClock.time, time, session);
			}
		}

		// Example: with start 1000 and end 2000, a now of 1999 is inside and a now of exactly 2000
		// is outside.
		long start = window.dayStart;
		long end = window.openTime;
		if (now >= start && now < end) {
			res = true;
		}
		return res;
	}

	/**
	 * Builds one InstrumentKey per record, in the same order, and keeps a null wherever the record
	 * slot is null. A null array gives null, not an empty array. These keys are what the host
	 * request calls and the cache take.
	 */
	private static InstrumentKey[] copyTileRecords(QuoteRecord[] array) {
		InstrumentKey[] ret = null;

		if(array != null){
			int size = array.length;
			ret = new InstrumentKey[size];
			for(int idx = 0; idx < size; idx++){
				ret[idx] = new InstrumentKey();
				if(array[idx] != null) {
					ret[idx] = new InstrumentKey();
					ret[idx].copyFrom(array[idx].instrument.key);
				}else
					ret[idx] = null;
			}
		}
		return ret;
	}

	/**
	 * 列类型转换为排序字段,无对应时返回-1
	 * @param f
	 * @return
	 */
	public static int toColumnType(int f) {
		// Codes 0, 5, 6, 16, 17 and 20 to 24, and any value outside 0 to 31, fall to -1, so
		// rebuildGrid never enables sorting on those headers. The mapping does not keep order:
		// column 15 gives 1 and column 14 gives 5.
		int res;
		switch (f) {
		case 1:
			res = 3;
			break;
		case 2:
			res = 2;
			break;
		case 3:
			res = 6;
			break;
		case 4:
			res = 7;
			break;
		case 7:
			res = 8;
			break;
		case 25:
			res = 23;
			break;
		case 8:
			res = 22;
			break;
		case 9:
			res = 4;
			break;
		case 10:
			res = 9;
			break;
		case 11:
			res = 11;
			break;
		case 12:
			res = 12;
			break;
		case 13:
			res = 21;
			break;
		case 31:
			res = 10;
			break;
		case 14:
			res = 5;
			break;
		case 15:
			res = 1;
			break;
		case 18:
			res = 14;
			break;
		case 19:
			res = 13;
			break;
		case 26:
			res = 15;
			break;
		case 27:
			res = 18;
			break;
		case 28:
			res = 19;
			break;
		case 29:
			res = 16;
			break;
		case 30:
			res = 17;
			break;
		default:
			res = -1;
			break;
		}
		return res;
	}

	/**
	 * 用新数据替换缓存列表中名称已变化的同一品种记录
	 * @param b 新的报价记录
	 * @return 是否有记录被替换
	 */
	private boolean updateSortedRecords(QuoteRecord[] b) {
		// For each new record, the inner scan stops at the first cached entry whose key matches.
		// That entry is swapped only when the trimmed decoded names differ. Every element of b
		// must be non-null, because its instrument is read without a check. onPacket uses a true
		// result to make the host reload its sorted list.
		boolean isSortData=false;
		int size = host.sortedRecords.size();
		if (size > 0 && b != null) {
			int array_size = b.length;
			for (int i = 0; i < array_size; i++) {
				for (int n=0;n<size;n++){
					QuoteRecord temp=(QuoteRecord)host.sortedRecords.elementAt(n);
					if (b[i].instrument.key.matches(temp.instrument.key)) {
						String bname = Codec.decodeText(b[i].instrument.name).trim();
						String tname = Codec.decodeText(temp.instrument.name).trim();
						if(!bname.equals(tname)){
							// Removing and then inserting at n keeps the list size and the
							// position of the entry unchanged.
							host.sortedRecords.removeElementAt(n);
							host.sortedRecords.insertElementAt(b[i], n);
							isSortData=true;
						}
						break;
					}
				}
			}
		}
		return isSortData;
	}

	/**
	 * 解析压缩数据包中报价数据
	 *
	 * @param dis
	 * @param head
	 * @return false 表示无数据或分组不一致, true 表示解析成功
	 */
	private boolean readPacket(DataInputStream dis, PacketHeader head) {
		// Two header layouts exist: a ConfigRecord when useLegacyFormat is off and protocolType is
		// 0 or 1, and a hand-read PageHead otherwise. Either way groupKey takes the group from the
		// header. len is then the body left after the 15-byte packet header and the page header.
		Vector received = new Vector();
		ConfigRecord config = new ConfigRecord();
		PageHead flag = new PageHead();
		int len;

		// 解析实时报价表头
		if (!useLegacyFormat && (protocolType == 0 || protocolType == 1)) {
			config.read(dis);
			groupKey = config.typeId;
			len = head.dataLength - 15 - 9;
		} else {
			try {
				// These reads add up to 10 bytes (1+1+4+2+1+1), which matches the 10 taken off len
				// below. Example: a dataLength of 125 leaves len 100. On an IOException, the
				// fields not yet read keep their initial values.
				flag.marker = dis.readByte();
				flag.kind = dis.readByte();
				flag.size = dis.readInt();
				flag.groupKey = dis.readShort();
				flag.status = dis.readByte();
				flag.extra = dis.readByte();
			} catch (IOException e) {
				e.printStackTrace();
			}
			groupKey = flag.groupKey;
			len = head.dataLength - 15 - 10;
		}

		// An empty body clears the grid, drops records and shows a no-data alert. The title is
		// picked in this order: groupIndex -2 gives a fixed title, then special mode, then the
		// custom group name, then the view's title for groupIndex. A null or empty title falls
		// back to the generic word. Returning false makes onPacket skip the redraw.
		if (len <= 0) {String title;
			if(host.groupIndex == -2){
				title = "主力行情";
			}else if(isSpecialMode){
				title = JMarketView.instance.getTitleName();
			}else if(useCustomTitle){
				title = host.groupName;
			}else{
				title = JMarketView.instance.quoteView.groupTitles[host.groupIndex];}

			UiDispatcher.showAlert("当前无"+((title==null)||(title.equals(""))?"数据":title)+"！");
			clearCells();
			records = null;
			UiDispatcher.showStatus(6);
			return false;
		}

		// 解析实时报价表头后的报价数据
		if (LevelConfig.level <= 2) {
			boolean hasNext = false;
			PageQuote sub = null;
			// Each quote's header length is taken off len. A zero-length quote is kept but ends
			// the loop, a negative one is dropped, and an exception ends the loop with the quotes
			// read so far.
			while (hasNext == false) {
				try {
					sub = new PageQuote();
					sub.head.read(dis);
					// A head.level of 0 reads stock fields and any other value reads futures
					// fields. A non-positive kind reads no body at all.
					if(sub.head.kind > 0) {
						if(sub.head.level == 0)
							sub.stock.readFields(dis);
						else
							sub.futures.readFields(dis);
					}

					len = len - sub.head.kind;
					if(sub.head.kind >= 0)
						received.addElement(sub);

					if (len <= 0 || sub.head.kind <= 0)
						hasNext = true;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

			PageQuote[] subs = null;
			int cnt = received.size();
			// 判断返回数据的分组与当前分组是否一致
			if(JViewQuote.currentGroup != -2 && AppConfig.refreshMode != -1 && !this.isSpecialMode &&
					host.sortMode != 0){
				PageQuote sb = (PageQuote) received.elementAt(0);
				if(sb.head.instrument.key.market != host.currentMarket)
					return false;
			}

			subs = new PageQuote[cnt];
			// records is fully replaced, with one entry per quote in packet order.
			records = new QuoteRecord[cnt];
			for (int i = 0; i < cnt; i++) {
				subs[i] = new PageQuote();
				subs[i] = (PageQuote) received.elementAt(i);
				records[i] = new QuoteRecord();
				records[i].updateFromDetail(subs[i]);
			}
		} else {// 新协议的报价包解析
			boolean hasNext = false;
			// Unlike the branch above, a snapshot is added even when its length is negative, and a
			// read failure is not caught here but in onPacket's catch.
			while (hasNext == false) {
				QuoteSnapshot sub = new QuoteSnapshot();
				sub.readFrom(dis);
				received.addElement(sub);
				len = len - sub.length;
				// length is the byte length of each record. A non-positive value ends the loop.
				if (len <= 0 || sub.length <= 0)
					hasNext = true;
			}

			int cnt = received.size();
			// 判断返回数据的分组与当前分组是否一致
			if(JViewQuote.currentGroup != -2 && AppConfig.refreshMode != -1 && !this.isSpecialMode &&
					host.sortMode != 0){
				QuoteSnapshot sb = (QuoteSnapshot) received.elementAt(0);
				if(sb.instrument.key.market != host.currentMarket)
					return false;
			}
			QuoteSnapshot[] subs = new QuoteSnapshot[cnt];
			records = new QuoteRecord[cnt];
			for (int i = 0; i < cnt; i++) {
				subs[i] = new QuoteSnapshot();
				subs[i] = (QuoteSnapshot) received.elementAt(i);
				records[i] = new QuoteRecord();
				records[i].updateFromQuote(subs[i]);
			}
		}

		// A successful parse raises statuses 6 and 16, while the empty-body path raises only 6.
		UiDispatcher.showStatus(6);
		UiDispatcher.showStatus(16);
		received.removeAllElements();

		return true;
	}

	/**
	 * 复制当前记录的品种标识
	 * @return InstrumentKey[]
	 */
	private InstrumentKey[] snapshotRecords() {
		return copyTileRecords(records);
	}

	/**
	 * Group id from the latest page header, or from the page cache in loadHistory. requestUpdates
	 * stores it together with the cached page.
	 */
	public int groupKey;
	// the group the pages belong to, kept by QuoteListPager.refreshPageType
	public int sortColumn;
	public GridTable grid;
	public int sortField;
	public int visibleRows;
	/**
	 * Pixel height of every grid row, the header included. The default of 25 holds only until the
	 * constructor runs initLayout.
	 */
	public int rowHeight = 25;
	private int leftPad = 0;
	/**
	 * colUnit is the width of a normal column. lastColWidth is colUnit plus the pixels lost to
	 * integer division, and it goes to column 0. Example: a width of 1010 with 4 columns gives
	 * colUnit 252 and lastColWidth 254.
	 */
	private int colUnit = 0;
	private int lastColWidth = 0;

	/* screen layout and variable size */
	public final void initLayout()
	{
		// visibleRows counts one header row plus pageLines data rows. For example, a height of 800
		// minus title 80 and bottom 120, with pageLines 10, gives visibleRows 11 and rowHeight 600 /
		// 11 = 54. Orientation 1 does not take off titleHeight.
		this.visibleRows = AppSettings.pageLines + 1;
		if (AppSettings.orientation == 1)
		{
			this.rowHeight = (AppSettings.screenHeight - AppSettings.bottomHeight) / this.visibleRows;
		}
		else
		{
			this.rowHeight = (AppSettings.screenHeight - AppSettings.titleHeight - AppSettings.bottomHeight) / this.visibleRows;
		}

		// 按五个字的宽度计算可见列数,至少4列
		int wordWidth = TextMetrics.measureText("上海期货日");
		int visibleColumns = AppSettings.screenWidth / wordWidth;
		// On narrow screens, the floor of 4 columns still sets colUnit to a quarter of the width,
		// even if the sample text no longer fits.
		if ( visibleColumns < 4 )
			visibleColumns = 4;
		AppSettings.visibleColumns = visibleColumns;

		this.colUnit = (AppSettings.screenWidth - this.leftPad) / visibleColumns;
		this.lastColWidth = AppSettings.screenWidth - this.leftPad - visibleColumns * this.colUnit + this.colUnit;
		// gridRows starts as a full page. refreshCells later resizes it to the record count plus
		// the header row.
		this.gridRows = this.visibleRows;
	}

	/**
	 * for column display mode
	 */
	public int displayMode = -1;

	/**
	 * One column code per grid column, in display order. Each value indexes RunState.columnTitles
	 * and selects a case in refreshCells. It stays null until setDisplayMode runs.
	 */
	public byte[] columnTypes = null;

	/**
	 * 列宽
	 */
	public int[] colWidths;

	/**
	 * Row count for the next GridTable, the header row included.
	 */
	public int gridRows = 0;

	/**
	 * setDisplayMode
	 * 按显示模式选择列
	 * @param mode
	 */
	public final void setDisplayMode(int mode) {
		// Modes share five column sets. Modes 0, 5, 8, 9, 11 and any unknown mode use the general
		// set, 1, 4, 6 and 7 the list set, 2 the detail set, 3 and 10 the compare set, and 8888
		// the custom set. A set configured in AppConfig wins over the RunState default.
		this.gridRows = this.visibleRows;
		this.displayMode = mode;
		switch (this.displayMode) {
		case 0:
		case 5:
		case 8:
		case 9:
		case 11:
			if(AppConfig.getInstance().futureTaxisCache.focusData!=null){
				this.columnTypes = AppConfig.getInstance().futureTaxisCache.focusData;
			}else{
				this.columnTypes = RunState.defaultGeneralColumns();
			}
			break;
		case 1:
		case 4:
		case 6:
		case 7:
			if(AppConfig.getInstance().stockTaxisCache.focusData!=null){
				this.columnTypes = AppConfig.getInstance().stockTaxisCache.focusData;
			}else{
				this.columnTypes = RunState.defaultListColumns();
			}
			break;
		case 2:
			if(AppConfig.getInstance().expTaxisCache.focusData!=null){
				this.columnTypes = AppConfig.getInstance().expTaxisCache.focusData;
			}else{
				this.columnTypes = RunState.defaultDetailColumns();
			}
			break;
		case 3:
		case 10:
			if(AppConfig.getInstance().foreignTaxisCache.focusData!=null){
				this.columnTypes = AppConfig.getInstance().foreignTaxisCache.focusData;
			}else{
				this.columnTypes = RunState.defaultCompareColumns();
			}
			break;
		case 8888:
			if(AppConfig.getInstance().sellTaxisCache.focusData!=null){
				this.columnTypes = AppConfig.getInstance().sellTaxisCache.focusData;
			}else{
				this.columnTypes = RunState.defaultCustomColumns();
			}
			break;
		default:
			if(AppConfig.getInstance().futureTaxisCache.focusData!=null){
				this.columnTypes = AppConfig.getInstance().futureTaxisCache.focusData;
			}else{
				this.columnTypes = RunState.defaultGeneralColumns();
			}
			break;
		}

		this.colWidths = new int[this.columnTypes.length];
		int cnt = this.columnTypes.length;
		// Columns 1 onward get colUnit and column 0 gets lastColWidth. The first visibleColumns
		// widths therefore add up exactly to the screen width minus leftPad.
		for (int i = 1; i < cnt; i++)
			this.colWidths[i] = this.colUnit;

		this.colWidths[0] = this.lastColWidth;

		// With false, a grid is created only when none exists. A mode change on a live grid keeps
		// its old headers until a forced rebuild.
		this.rebuildGrid(false);
	}

	/**
	 * 创建表格并设置表头
	 */
	public final void rebuildGrid(boolean rebuild) {
		// When the column set is narrower than one screen, each column gets an equal share and len
		// stays the column count. Example: 3 columns on a 1080 width get 360 each. Otherwise
		// colWidths is used and len, the number of columns visible at once, is capped at
		// visibleColumns.
		if( this.grid == null || rebuild) {
			int len = this.columnTypes.length;
			int[] widths;
			if (len < AppSettings.visibleColumns) {
				// 列数不足一屏时平均分配宽度
				int width = (AppSettings.screenWidth - this.leftPad) / len;
				widths = new int[len];
				for(int i=0; i< len; i++)
					widths[i] = width;
			} else {
				len = AppSettings.visibleColumns;
				widths = this.colWidths;
			}

			this.grid = new GridTable(this.gridRows,
					this.columnTypes.length,
					widths,
					this.rowHeight,
					widths[0],
					this.rowHeight,
					AppSettings.screenWidth - this.leftPad,
					AppSettings.screenHeight - AppSettings.titleHeight - AppSettings.bottomHeight,
					AppSettings.screenWidth,
					AppSettings.screenHeight,
					this.leftPad,
					AppSettings.fontSize,
					len);

			this.grid.selectable = false;
			int nColsLen = this.columnTypes.length;
			for(int idx = 0; idx < nColsLen; idx++){
				this.grid.cells[0][idx].label.setTextColor(0xFF00FFFF);
				this.grid.cells[0][idx].label.setText(RunState.columnTitles[this.columnTypes[idx]]);
				if(idx == 0)
					this.grid.cells[0][idx].label.setText(RunState.columnTitles[this.columnTypes[idx]]);
				else {
					// Column 1 gets a leading '<' and the last column a trailing '>'. With exactly
					// two columns, column 1 gets both marks. Column 0 and the middle columns stay
					// plain.
					if(idx == 1)
						this.grid.cells[0][idx].label.setText("<"+RunState.columnTitles[this.columnTypes[idx]]);
					if(idx == nColsLen-1)
						this.grid.cells[0][idx].label.setText(RunState.columnTitles[this.columnTypes[idx]]+">");
					if(idx == 1 && idx == nColsLen-1)
						this.grid.cells[0][idx].label.setText("<"+RunState.columnTitles[this.columnTypes[idx]]+">");
				}
				// 可排序的列
				if (toColumnType(this.columnTypes[idx])!= -1 && this.displayMode != 8888)
					this.grid.cells[0][idx].label.enableSort();
				// Each header whose code equals selectedCode gets the sort mark, with its
				// direction taken from showSign.
				if (this.highlightChanges && this.displayMode != 8888) {
					int typeId = this.selectedCode;
					int typeCount = this.columnTypes.length;
					for (int i = 0; i < typeCount; i++) {
						if (typeId == this.columnTypes[i]) {
							this.grid.cells[0][i].label.setSortMarked(true);
							this.grid.cells[0][i].label.setSortAscending(this.showSign);
						}
					}
				}
			}
			this.grid.cells[0][0].label.setAlign(1);

			// savedScroll comes from the previous grid, through reset or refreshCells. If it
			// points past the last start column, columnCount minus visibleColumns, scrolling goes
			// back to 0. Example: with 10 columns and 5 visible, scroll values up to 5 are kept.
			if (savedScroll > (this.grid.columnCount() - AppSettings.visibleColumns)) {
				this.grid.setScroll(0);
			}else {
				this.grid.setScroll(savedScroll);
			}
		}
	}

	/**
	 * Works like copyTileRecords but copies the whole InstrumentInfo of each record, with null
	 * slots staying null. readRecords hands these to the 153 decoder, and requestUpdates uses them
	 * as cache keys.
	 */
	public final InstrumentInfo[] buildKeys() {
		InstrumentInfo[] ret = null;

		QuoteRecord[] array = this.records;

		if (array != null) {
			int size = array.length;
			ret = new InstrumentInfo[size];
			for (int idx = 0; idx < size; idx++) {
				ret[idx] = new InstrumentInfo();
				if (array[idx] != null) {
					ret[idx] = new InstrumentInfo();
					ret[idx].copyFrom(array[idx].instrument);
				} else
					ret[idx] = null;
			}
		}
		return ret;
	}

	/**
	 * 解析非压缩数据包中报价数据
	 * @param dis
	 * @param head
	 * @return
	 */
	public final boolean readRecords(DataInputStream dis, PacketHeader head) {
		// Reads a 153 answer. Unlike readPacket, it never checks group or market and always
		// returns true. records is fully replaced in packet order.
		int len = 0;
		boolean hasNext = false;
		Vector received = new Vector();
		PairPacket hdr = null;
		InstrumentInfo[] keysArray = null;
		KeyedQuote[] subs = null;
		int subCnt = 0;

		if (LevelConfig.level <= 2) {
			hdr = new PairPacket();
			hdr.read(dis);
			// Besides the 15-byte packet header, 2 bytes are taken off for the pair header read
			// just above.
			len = head.dataLength - (15 + 2);
			// The keys are taken from the current records before they are replaced below, and are
			// passed with hdr.kindB to each quote header read.
			keysArray = buildKeys();

			// The loop ends at the first size of 0 or less, or when len is used up. A quote of
			// size 0 is kept and a negative one is dropped. Read failures are not caught here.
			while (hasNext == false) {
				KeyedQuote sub = new KeyedQuote();
				byte ubMarket = hdr.kindB;
				sub.head.read(dis, ubMarket, keysArray);
				if(sub.head.size > 0) {
					if(sub.head.kind == 0)
						sub.stock.readFields(dis);
					else
						sub.futures.readFields(dis);
				}

				len = len - sub.head.size;
				if(sub.head.size >= 0)
					received.addElement(sub);
				if (len <= 0 || sub.head.size <= 0)
					hasNext = true;
			}

			subCnt = received.size();
			subs = new KeyedQuote[subCnt];
			this.records = null;
			this.records = new QuoteRecord[subCnt];
			for (int i = 0; i < subCnt; i++) {
				subs[i] = new KeyedQuote();
				subs[i] = (KeyedQuote) received.elementAt(i);
				this.records[i] = new QuoteRecord();
				this.records[i].updateFromIndex(subs[i]);
			}
		} else {// 新协议的报价包解析
			// The new protocol has no pair header, so only the 15-byte packet header is taken off.
			len = head.dataLength -15;
			while (hasNext == false) {
				QuoteSnapshot sub = new QuoteSnapshot();
				sub.readFrom(dis);
				received.addElement(sub);
				len = len - sub.length;
				if (len <= 0 || sub.length <= 0)
					hasNext = true;
			}

			subCnt = received.size();
			QuoteSnapshot[] subflags = new QuoteSnapshot[subCnt];
			this.records = null;
			this.records = new QuoteRecord[subCnt];
			for (int i = 0; i < subCnt; i++) {
				subflags[i] = new QuoteSnapshot();
				subflags[i] = (QuoteSnapshot) received.elementAt(i);
				this.records[i] = new QuoteRecord();
				this.records[i].updateFromQuote(subflags[i]);
			}
		}

		UiDispatcher.showStatus(16);
		received.removeAllElements();

		return true;
	}

	/**
	 * Set when requestUpdates takes the legacy cacheBlock path. While it is set, loadHistory does
	 * not read the page cache.
	 */
	public boolean pendingSync = false;
	public boolean useCustomTitle = false;
	private boolean resetFlag = false;
	public boolean pendingLoad = false;
	private byte[] respData = null;
	private boolean compressedData = false;
	public short sort = 0;

	public boolean isSpecialMode = false;
	public boolean lastSpecial = false;
	public boolean lastSpecialReq = false;

	/**
	 * The current page in display order: grid row i shows records[i-1]. readPacket, readRecords,
	 * updateRecordsPage and loadHistory replace it, and pushed changes in onPacket patch it in
	 * place.
	 */
	public QuoteRecord[] records = null;
	public boolean useLegacyFormat = false;
	public boolean highlightChanges = false;
	public int protocolType = 0;
	/**
	 * Set once a page has been filled from a packet or the cache. Pushed 250 changes are applied
	 * only while it is true, and refreshCells clears cellsFilled while it is false.
	 */
	public boolean dataLoaded = false;
	private int savedIndex = 0;
	/**
	 * Last price text for each grid row, indexed by row number and used by column code 1 to flash
	 * on change. It is sized requestRows + 1 when the object is built.
	 */
	private String[] cellTexts = new String[AppSettings.requestRows + 1];
	/**
	 * Holds the text of the most recently formatted column-1 cell. Columns 29 and 30 read it to
	 * show " -" when there is no price. It belongs to the current row only if a column 1 comes
	 * earlier in columnTypes.
	 */
	private String lastFirstCell = null;
	private StringBuffer textBuf = new StringBuffer();
	/**
	 * Grid row painted gray, counting from 1 for the first data row. reset sets it back to 1, and
	 * so does refreshCells when it exceeds the record count.
	 */
	public int highlightRow = 1;
	public byte sortOrder = 1;
	public boolean showSign = true;
	public int selectedCode = -2;
	/**
	 * savedScroll is taken from the grid before it is released or rebuilt. The other three are
	 * captured by saveState and used by requestUpdates on the legacy path.
	 */
	private int savedScroll = 0;
	private int savedSortField = -1;
	private int savedSortOrder = -1;
	private boolean savedLegacyFlag = false;

	public final boolean updateRecordsPage(Vector v) {
		// Returns true when a full quote request went out for the page. Returns false when v is
		// null, when pageIndex lies past the end, or when every row was found in MarketDataManager
		// and only an update request was sent.
		boolean ret = false;
		if (v != null) {
			int len = v.size();
			int reqRows = AppSettings.requestRows;
			// A start beyond the list only reports status 87 and leaves records as it was.
			if( pageIndex * AppSettings.pageLines > len) {
				UiDispatcher.showStatus(87);
			} else {
				// start_offset and reqRows end up as a half-open range into v, with reqRows reused
				// as the end index. Example: pageLines 10, requestRows 10, len 35 and pageIndex 3
				// give start 30 and an end capped at 35, so 5 rows.
				int start_offset = 0;
				int next_offset = 0;
				if((pageIndex > 0) && (len >= AppSettings.pageLines)) {
					start_offset = ((pageIndex * AppSettings.pageLines) + (rowOffset));
					next_offset = ((pageIndex * AppSettings.pageLines) + reqRows + (rowOffset));

					if(len < next_offset)
						next_offset = len ;

					// The start can exceed the capped end only when it lies past len. The view
					// then falls back to page 0 with no row offset.
					if(start_offset > next_offset) {
						pageIndex = 0;
						rowOffset = 0;
						if(len < reqRows)
							reqRows = len;
						start_offset = 0;
					}else
						reqRows = next_offset;

				}else {
					// On page 0, or when the list holds fewer rows than a page, rowOffset shifts
					// the window instead. A list shorter than pageLines always ends at len.
					if (rowOffset > 0) {
						start_offset = rowOffset;
						reqRows = start_offset + AppSettings.requestRows;
					}else
						reqRows = AppSettings.requestRows;

					if (len < AppSettings.pageLines)
						reqRows = len;
				}

				int data_len = reqRows - start_offset;
				// Only page 0 or below trims an end past len here, because later pages were
				// already capped above. Example: len 7, pageLines 5 and requestRows 10 give an end
				// of 10, trimmed to 7.
				if(reqRows > len && pageIndex <= 0) {
					data_len -= reqRows - len;
					reqRows = len;
				}
				if(len > 0) {
					QuoteRecord[] tmpRecords = new QuoteRecord[data_len];

					// The loop is bounded by reqRows, which the steps above keep at or below len.
					for(int i = start_offset; i < reqRows && i <= len; i++) {
						QuoteRecord recPtr = (QuoteRecord)v.elementAt(i);
						tmpRecords[i-start_offset] = new QuoteRecord();
						tmpRecords[i - start_offset].copyFrom(recPtr);
					}
					// skipCopy keeps the host's records in place for this one call. The flag is
					// cleared right after, so the next call copies again.
					if(!host.skipCopy){
						int tmpl = tmpRecords.length;
						this.records = null;
						this.records = new QuoteRecord[tmpRecords.length];
						for (int i = 0; i < tmpl; i++) {
							this.records[i] = new QuoteRecord();
							this.records[i].copyFrom(tmpRecords[i]);
						}
					}
					host.skipCopy = false;
					// With the cache on, each row is overlaid with its cached quote when one
					// exists, and the grid is redrawn at once from that mix.
					if(!host.noCache) {
						boolean requested = false;
						if (this.records != null) {
							InstrumentKey[] corrBlock = copyTileRecords(this.records);

							int l = corrBlock.length;
							QuoteRecord[] cachedRecords = new QuoteRecord[l];
							boolean recordsMissing = false;
							for(int i = 0; i < l; i++){
								cachedRecords[i] = MarketDataManager.INSTANCE.getQuote(corrBlock[i]);
								if (cachedRecords[i] == null) {
									recordsMissing = true;
								}
							}
							for(int i = 0; i < l; i++){
								if(cachedRecords[i]!=null){
									Log.e("thisSelDatathisSelData", Codec.decodeName(cachedRecords[i].instrument.name) + "--" + cachedRecords[i].marketType + cachedRecords[i].session);
									this.records[i].copyFrom(cachedRecords[i]);
								}
							}

							this.refreshCells();
							// 缓存中已有全部记录时只请求更新
							if(!recordsMissing){
								// Mode 1 asks only for updates of known rows. The early return
								// leaves ret false even though the page is shown.
								this.host.requestUpdates(corrBlock, 1);
								this.dataLoaded = true;
								requested = true;
							}
						}
						if (requested)
							return ret;
					}
					this.refreshCells();
					// The keys come from tmpRecords, the rows taken from v, so the request follows
					// v even when skipCopy kept the host's records.
					this.host.requestQuotes(copyTileRecords(tmpRecords), 0);

				}

				ret = true;
			}
		}

		return ret;
	}

	public final boolean loadHistory(short key, byte code, int limitStart) {
		// Fills records from MarketDataManager's page cache for page limitStart. This happens only
		// for the first five pages, with no row offset, when a page holds at least a request's
		// rows, and while no legacy sync is pending. Every row must be present both as a quote and
		// as realtime info. A single miss leaves records untouched and returns false, while a miss
		// for the whole page sets records to null.
		boolean isLoad = false;
		// 只缓存前5页
		if( (limitStart + 1 <= 5) &&
			(AppSettings.pageLines >= AppSettings.requestRows) &&
				(this.rowOffset <= 0) && !this.pendingSync)
		{
			InstrumentKey[] cached = MarketDataManager.INSTANCE.pageCache.load(key, code, limitStart);
			if( cached != null ) {

				int cnt = cached.length;
				QuoteRecord[] tmpRecords = new QuoteRecord[cnt];
				InstrumentInfo[] subkeys = new InstrumentInfo[cnt];
				boolean failed = false;
				for(int i = 0; i < cnt; i++) {
					tmpRecords[i] = MarketDataManager.INSTANCE.getQuote(cached[i]);
					subkeys[i] = MarketDataManager.INSTANCE.getRealtime(cached[i]);

					if(tmpRecords[i] == null || subkeys[i] == null) {
						failed = true;
						break;
					}
				}

				if ( !failed) {
					this.records = null;
					this.records = tmpRecords;
					this.groupKey = MarketDataManager.INSTANCE.pageCache.findGroupKey(key, code);
					this.refreshCells();
					// Only an update request (mode 1) is sent, since the rows are already known.
					this.host.requestUpdates(cached, 1);
					this.dataLoaded = true;
					isLoad = true;
				}

			} else {
				this.records = null;
			}
		}
		return isLoad;
	}

	public final void recalcRowHeight() {
		// Unlike initLayout, this always takes off titleHeight, whatever the orientation.
		rowHeight = (AppSettings.screenHeight - AppSettings.titleHeight - AppSettings.bottomHeight) / visibleRows;
	}

	/**
	 * 按新的列表顺序重新排列当前记录
	 */
	public final void syncRecords(Vector v) {
		// Reorders the current rows to match the window of v, using the same page and offset rules
		// as updateRecordsPage. v and records must both be non-null here. A key with no matching
		// record leaves an empty QuoteRecord at that place.
		int len = v.size();
		int reqRows = AppSettings.requestRows;
		if( pageIndex * AppSettings.pageLines > len) {
			UiDispatcher.showStatus(87);
		} else {
			int start_offset = 0;
			int next_offset = 0;
			if((pageIndex > 0) && (len >= AppSettings.pageLines)) {
				start_offset = ((pageIndex * AppSettings.pageLines) + (rowOffset));
				next_offset = ((pageIndex * AppSettings.pageLines) + reqRows + (rowOffset));

				if(len < next_offset)
					next_offset = len ;

				if(start_offset > next_offset) {
					pageIndex = 0;
					rowOffset = 0;
					if(len < reqRows)
						reqRows = len;
					start_offset = 0;
				}else
					reqRows = next_offset;

			}else {
				if (rowOffset > 0) {
					start_offset = rowOffset;
					reqRows = start_offset + AppSettings.requestRows;
				}else
					reqRows = AppSettings.requestRows;

				if (len < AppSettings.pageLines)
					reqRows = len;
			}

			int data_len = reqRows - start_offset;
			if(reqRows > len && pageIndex <= 0) {
				data_len -= reqRows - len;
				reqRows = len;
			}
			if(len > 0) {
				QuoteRecord[] tmpRecords = new QuoteRecord[data_len];
				InstrumentInfo[] keys = new InstrumentInfo[data_len];
				for(int i = start_offset; i < reqRows && i <= len; i++) {
					QuoteRecord recPtr = (QuoteRecord)v.elementAt(i);
					keys[i - start_offset] = new InstrumentInfo();
					keys[i - start_offset].copyFrom(recPtr.instrument);
				}
				int nKeys = keys.length;
				int nRecords = this.records.length;
				// The inner loop runs through all records, so with duplicate instruments the last
				// match wins.
				for (int i = 0; i < nKeys; i++) {
					tmpRecords[i] = new QuoteRecord();
					for (int j = 0; j < nRecords; j++) {
						if (keys[i].isEqualTo(this.records[j].instrument))
							tmpRecords[i].copyFrom(this.records[j]);
					}
				}
				// Copies back into the existing record objects. Rows beyond the shorter of the two
				// arrays stay as they were.
				for (int i = 0; i < this.records.length && i < tmpRecords.length; i++) {
					if (this.records[i] != null)
						this.records[i].copyFrom(tmpRecords[i]);
				}
				this.refreshCells();
			}
		}
	}

	/**
	 * Drops the grid so the next rebuildGrid builds a fresh one. The scroll is saved first so that
	 * rebuildGrid can restore it, and records is cleared only when asked.
	 */
	public final void reset(boolean clearRecords){
		cellsFilled = false;
		if (clearRecords)
			records = null;
		if (grid != null)
			savedScroll = grid.getScroll();
		if (grid != null)
			grid.release();
		grid = null;
		highlightRow = 1;
		System.gc();
	}

	public final void clearSelection(){
		// Removes the sort mark from every header cell in row 0. The sortable flags stay set.
		if(this.grid != null && this.grid.cells != null){
			int size = this.grid.cells[0].length;
			for(int i = 0;i<size;i++){
				this.grid.cells[0][i].label.setSortMarked(false);
			}
		}
	}

	public final synchronized boolean refreshCells() {
		// Any exception inside is logged and the method still returns true. It returns false only
		// when there is no grid or no records. It is synchronized on this table, so two calls
		// never format into the shared textBuf at once.
		try{

			if (!dataLoaded) {
				cellsFilled = false;
			}

			int nColumns = columnTypes.length;
			int nRecords = records != null? records.length: 0;

			if (grid == null) {
				return false;
			}

			// Example: 7 records on an 11-row grid give a gridRows of 8 and a new grid. With null
			// records, nRecords is 0, so the grid shrinks to the header row before the method
			// returns false.
			if (nRecords != gridRows - 1
					|| gridRows > grid.cells.length
					|| grid.cells[0].length < nColumns)
			{ // rebuild grid only when rows is changed
				if (grid != null)
					savedScroll = grid.getScroll();
				gridRows = nRecords + 1;
				rebuildGrid(true);
			}

			if (records == null) {
				return false;
			}

			float last;
			byte  ubTileFlag = 0;
			short value;

			QuoteRecord recTmp = new QuoteRecord();
			if(records == null) {
				return false;
			}
			if (highlightRow > nRecords) {
				highlightRow = 1;
			}

			// At most pageLines data rows are drawn, and fewer if the grid has fewer rows.
			for (int i = 1; (i < nRecords + 1) && (i <= AppSettings.pageLines); i++) {
				if (grid.cells.length <= (i))
					break;
				try {
					if(records.length < (i-2))
					{
						host.refresh(true);
						return true;
					}
					// A null record ends the whole pass at that row, returning true without
					// setting cellsFilled.
					if(records[i - 1] != null)
						recTmp.copyFrom(records[i - 1]);
					else
						return true;
				} catch (Exception exception) {
					exception.printStackTrace();
				}

				// The instrument's decimals become the places argument for every price column in
				// this row.
				ubTileFlag = recTmp.instrument.decimals;

				MarketInfo dbt = MarketTable.getInstance().findEntry(recTmp.instrument.key.market);
				// Rows whose market is missing from MarketTable keep whatever text their cells
				// held before.
				if (dbt == null)
					continue;
				// The reference price last: unit type 1 uses prevSettle and falls back to prevClose
				// when it is zero. Every other unit type does the reverse.
				int unit = QuoteHost.unitType(dbt.kind);
				if(QuoteHost.unitType(dbt.kind) == 1) {
					last = recTmp.prevSettle;
					if( last == 0 )
						last = recTmp.prevClose;
				} else {
					last = recTmp.prevClose;
					if( last == 0 )
						last = recTmp.prevSettle ;
				}

				// volumeUnit, the lot size, is the divisor for the volume columns when unit is 0. A lot
				// size of 0 throws in the long divisions below, which ends the whole refresh in the
				// outer catch.
				value = dbt.volumeUnit;

				for (int j = 0; j < nColumns; j++) {
					// Each cell is painted black, and then the highlightRow cell in the same
					// column is painted gray again, so the highlight survives whichever row is
					// drawn last.
					grid.cells[i][j].label.setBackgroundColor(0xFF000000);
					grid.cells[highlightRow][j].label.setBackgroundColor(0xFF414141);

					textBuf.delete(0, textBuf.length());

					// Cases ending in continue set their own text. Cases ending in break fall
					// through to the shared setText after the switch. Unknown codes skip the cell
					// and leave its old text.
					switch (this.columnTypes[j]) {
					case 0:
						textBuf.append(Codec.decodeName(recTmp.instrument.name));
						grid.cells[i][j].label.setText(textBuf.toString());
						grid.cells[i][j].label.setAlign(1);
						continue;
					case 1://现价
						textBuf.append(Codec.formatPrice(recTmp.lastPrice, last, ubTileFlag));
						grid.cells[i][j].label.setText(textBuf.toString());
						// The cell flashes only when the row already has a text and it differs.
						// The first fill of a row never flashes.
						if(!textBuf.toString().equals(cellTexts[i])&&cellTexts[i]!= null)
							grid.cells[i][j].label.setFlash(true);
						lastFirstCell = textBuf.toString();
						cellTexts[i] = textBuf.toString();
						continue;
					case 2://涨跌
						float diff = recTmp.lastPrice- last;

						textBuf.append(Codec.formatDecimal(Math.abs(diff), ubTileFlag));
						if (diff > 0.0f)
							textBuf.insert(0, '+');
						else if (diff < 0.0f)
							textBuf.insert(0, '-');
						else
							textBuf.insert(0, ' ');
						// A zero reference price or a zero last price replaces the result with "
						// -".
						if(last == 0.0f || recTmp.lastPrice == 0.0f){
							textBuf.delete(0, textBuf.length());
							textBuf.insert(0, " -");
						}

						grid.cells[i][j].label.setText(textBuf.toString());
						continue;
				case 3:
					// Best bid price, or " -" when there is no depth or no first level. Case 4
					// does the same for the best ask.
					if (recTmp.buyDepth != 0) {
						if(recTmp.buyLevels[0]!= null){
							textBuf.append(Codec.formatPrice(recTmp.buyLevels[0].price, last, ubTileFlag));
							}
							else
						{
									textBuf.append(" -");
						}
					}else{
						textBuf.append(" -");
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 4:
					if (recTmp.sellDepth != 0) {
						if(recTmp.sellLevels[0]!= null){
							textBuf.append(Codec.formatPrice(recTmp.sellLevels[0].price, last, ubTileFlag));
							}
							else
						{
									textBuf.append(" -");
						}
					}else{
						textBuf.append(" -");
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 5:
					if (recTmp.buyDepth != 0) {//买手
						if(recTmp.buyLevels[0]!= null){
							// For unit 0, the first bid volume is divided by the lot size before
							// formatting. Example: 500 with a lot of 100 gives 5. Other units show
							// the raw volume.
							if(unit == 0){
								textBuf.append(Codec.formatVolume((int)recTmp.buyLevels[0].volume/ value, 0,true,1));
							}else{
								textBuf.append(String.valueOf(recTmp.buyLevels[0].volume));
							}

							}
							else
						{
									textBuf.append(" -");
									grid.cells[i][j].label.setTextColor(0xFFFFFF00);
						}
					}else{
						textBuf.append(" -");
						grid.cells[i][j].label.setTextColor(0xFFFFFF00);
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 6:
					if (recTmp.sellDepth != 0) {
						if(recTmp.sellLevels[0]!= null){
							if(unit == 0){
								textBuf.append(Codec.formatVolume((int)recTmp.sellLevels[0].volume/ value, 0,true,1));
							}else{
								textBuf.append(String.valueOf(recTmp.sellLevels[0].volume));
							}

							}
							else
						{
									textBuf.append(" -");
									grid.cells[i][j].label.setTextColor(0xFFFFFF00);
						}
					}else{
						textBuf.append(" -");
						grid.cells[i][j].label.setTextColor(0xFFFFFF00);
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 7:
					if(unit == 0){
						// Here the lot size is passed to formatVolume instead of dividing first.
						textBuf.append(Codec.formatVolume(recTmp.volume, 0, true, value));
					}else{
						textBuf.append(String.valueOf(recTmp.volume));
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 8:
					textBuf.append(String.valueOf(recTmp.openInterest));
					break;

				case 9:
					textBuf.append(Codec.formatPrice(recTmp.settlePrice,last,ubTileFlag));
					break;
				case 10:
					textBuf.append(Codec.formatPrice(recTmp.openPrice,last,ubTileFlag));
					break;
				case 11:
					textBuf.append(Codec.formatPrice(recTmp.highPrice,last,ubTileFlag));
					break;
				case 12:
					textBuf.append(Codec.formatPrice(recTmp.lowPrice,last,ubTileFlag));
					break;
				case 13:
					textBuf.append(Codec.formatPrice(recTmp.prevSettle,last,ubTileFlag));
					break;
				case 14:
					if(unit == 0)
						textBuf.append(Codec.formatVolume((int)recTmp.lastVolume/ value,0,true,1));
					else
						textBuf.append(recTmp.lastVolume);
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 15:
					// For example, lastPrice 105 with last 100 gives Range 5 and shows "+5.00". A
					// zero on either side shows " -".
					float Range = recTmp.lastPrice - last;
					textBuf.append(Codec.formatDecimal(Math.abs(Range / last * 100.0F), 2));
					if (Range > 0.0f)
						textBuf.insert(0, '+');
					else if (Range < 0.0f)
						textBuf.insert(0, '-');
					else
						textBuf.insert(0, ' ');
					if(recTmp.lastPrice == 0.0f || last == 0){
						textBuf.delete(0, textBuf.length());
						textBuf.insert(0, " -");
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 16:
					textBuf.append(Codec.formatCode(recTmp.instrument.key.code));
						break;
				case 17:
					DosDateTime time = new DosDateTime();
					time.setFromDosTime(recTmp.time);
					textBuf.append(time.formatTime());
					break;
				case 18:
					grid.cells[i][j].label.setTextColor(0xFFFFFFF9);
					// For example, highPrice 98, lowPrice 102 and last 100 give -4.00.
					float mr = recTmp.highPrice - recTmp.lowPrice;
					textBuf.append(Codec.formatDecimal(mr / last * 100.0F, 2));
						if(recTmp.highPrice == 0 || last == 0){
							textBuf.delete(0, textBuf.length());
							textBuf.insert(0, " -");
						}
						grid.cells[i][j].label.setText(textBuf.toString());
						continue;
				case 19:
					grid.cells[i][j].label.setTextColor(0xFF02E2F4);
					textBuf.append(' ');
					if(unit == 0){
						// Shown only for unit 0. Every other unit shows " -".
						textBuf.append(Codec.formatVolume(recTmp.pe, ubTileFlag, false, value));
					}else{
						textBuf.delete(0, textBuf.length());
						textBuf.insert(0, " -");
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 20:
					grid.cells[i][j].label.setTextColor(0xFFFFFF00);
					if(unit == 0){
						textBuf.append(" -");
					}else{
						// The open interest change is shown only when unit is not 0.
						textBuf.append(String.valueOf(recTmp.openInterest - recTmp.prevInterest));
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 21:
					if(unit == 0){
						textBuf.append(" -");
					}else{
						textBuf.append(' ');
						// Example: volume 100, openInterest 530 and prevInterest 500 give (100 +
						// 30) / 2 = 65. Case 22 gives (100 - 30) / 2 = 35.
						textBuf.append(String.valueOf(((recTmp.volume + (recTmp.openInterest - recTmp.prevInterest))/2L)));
					}
					grid.cells[i][j].label.setTextColor(0xFFFFFF00);
					break;
				case 22:
					if(unit == 0){
						textBuf.append(" -");
					}else{
						textBuf.append(' ');
						textBuf.append(String.valueOf(((recTmp.volume - (recTmp.openInterest  - recTmp.prevInterest))/2L)));
					}
					grid.cells[i][j].label.setTextColor(0xFFFFFF00);
					break;
				case 23:
					// This is the mean of lastVolume and totalAmount. A result of " 0" is shown as
					// " -".
					long isWine = (recTmp.lastVolume + recTmp.totalAmount)/2L;
					if(unit == 0){
						textBuf.append(" -");
					}else{
						textBuf.append(' ');
						textBuf.append(String.valueOf(isWine));
					}
					if(textBuf.toString().equals(" 0")){
						textBuf.delete(0, textBuf.length());
						textBuf.append(" -");
					}
					grid.cells[i][j].label.setTextColor(0xFFFFFF00);
					break;
				case 24:
					// Half of lastVolume minus totalAmount. As in case 23, a result of " 0" is
					// shown as " -".
					long marketFieldTransDatetime = (recTmp.lastVolume - recTmp.totalAmount)/2L;
					if(unit == 0){
						textBuf.append(" -");
					}else{
						textBuf.append(' ');
						textBuf.append(String.valueOf(marketFieldTransDatetime));
					}
					if(textBuf.toString().equals(" 0")){
						textBuf.delete(0, textBuf.length());
						textBuf.append(" -");
					}
					grid.cells[i][j].label.setTextColor(0xFFFFFF00);
					break;
				case 25:
					if(unit == 0){
						textBuf.append(" -");
					}else{
						textBuf.append(' ');
						textBuf.append(String.valueOf(recTmp.totalAmount));
					}
					if(textBuf.toString().equals(" 0")){
						textBuf.delete(0, textBuf.length());
						textBuf.append(" -");
					}
					grid.cells[i][j].label.setTextColor(0xFFFFFF00);
					break;
				case 26:
					// The sign is chosen against 1.0, but the ratio itself is printed, so 1.25
					// gets '+' and 0.8 gets '-'. A zero ratio formats as "-0.00" and is shown as "
					// -".
					if(recTmp.ratio > 1.0F){
						textBuf.append("+");}
					else if (recTmp.ratio == 1.0F){
						textBuf.append(" ");}
					else{
						textBuf.append("-");}
					textBuf.append(Codec.formatDecimal(recTmp.ratio,2));
					if(textBuf.toString().equals("-0.00")){
						textBuf.delete(0, textBuf.length());
						textBuf.append(" -");
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;

				case 27:
					grid.cells[i][j].label.setTextColor(0xFF00FF00);
					textBuf.append(' ');
					if(unit == 0){
						textBuf.append(Codec.formatVolume(recTmp.pb,0, true,value));
					}else{
						textBuf.append((long)recTmp.pb);
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 28:
					grid.cells[i][j].label.setTextColor(0xFFFF0000);
					textBuf.append(' ');
					if(unit == 0){
						textBuf.append(Codec.formatVolume(recTmp.eps,0, true,value));
					}else{
						textBuf.append((long)recTmp.eps);
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;

				case 29:// 买卖量差百分比
					// All bid levels and all ask levels are summed, and each sum is divided by the
					// lot size. Example: bids of 300 and asks of 100 with a lot of 1 give |200 /
					// 400| * 100 = 50 with two decimals, prefixed '+'. Equal sums show " 0.00".
					long cancel = 0;
					long canc = 0;
					if(recTmp.buyDepth != 0){
						for(int row=0; row<recTmp.buyDepth; row++){
							if(recTmp.buyLevels[row]!= null){
								cancel += recTmp.buyLevels[row].volume;
							}
						}
						canc = cancel /value;
					}else
						canc = 0;
					long increase = 0;
					long inc = 0;
					if(recTmp.sellDepth != 0){
						for(int col=0; col<recTmp.sellDepth; col++){
							if(recTmp.sellLevels[col]!= null){
								increase += recTmp.sellLevels[col].volume;
							}
						}
						inc = increase/ value ;
					}else
						inc = 0;
					if(lastFirstCell.equals(" -") && canc == 0&&inc==0){
						textBuf.append(" -");
					}
					else{
						double diffAmount = canc - inc;
						double sum = canc + inc;
						if (sum != 0){
							textBuf.append(Codec.formatDecimal(Math.abs((float)(diffAmount / sum) * 100.0F), 2));
						}
						else{
							textBuf.append(" -");
						}
					}

					if(lastFirstCell.equals(" -") && canc == 0&&inc==0){
						textBuf.delete(0, textBuf.length());
						textBuf.insert(0, " -");
					}
					else {
						int remain = (int)(canc - inc);
						if (remain > 0)
							textBuf.insert(0, '+');
						else if (remain < 0)
							textBuf.insert(0, '-');
						else{
							textBuf.delete(0, textBuf.length());
							textBuf.insert(0, " 0.00");
						}
					}
					grid.cells[i][j].label.setText(textBuf.toString());
					continue;
				case 30:// 买卖量差
					// Example: bid total 300 and ask total 100 with a lot of 1 give "+200". Equal
					// totals give " 0".
					long buyTotal = 0;
					long buy = 0;
					if(recTmp.buyDepth != 0){
						for(int row=0; row<recTmp.buyDepth; row++){
							if(recTmp.buyLevels[row]!= null){
								buyTotal += recTmp.buyLevels[row].volume;
							}
						}
						buy = buyTotal /value;
					}else
						buy = 0;

					long sell = 0;
					if(recTmp.sellDepth != 0){
						long sellTotal = 0;
						for(int col=0; col<recTmp.sellDepth; col++){
							if(recTmp.sellLevels[col]!= null){
								sellTotal += recTmp.sellLevels[col].volume;
							}
						}
						sell = sellTotal/value ;
					}else
						sell = 0;

					if(lastFirstCell.equals(" -") && buy == 0&&sell==0){
						textBuf.append(" -");
					}else{
						int remain = (int)(buy - sell);
						textBuf.append(Integer.toString(Math.abs(remain)));
					}

					if(lastFirstCell.equals(" -") && buy == 0&&sell==0){
						textBuf.delete(0, textBuf.length());
						textBuf.insert(0, " -");
						break;
					}
					int remain = (int)(buy - sell);
					if (remain > 0) {
						textBuf.insert(0, '+');
						break;
					}
					if (remain < 0) {
						textBuf.insert(0, '-');
						break;
					}
					textBuf.delete(0, textBuf.length());
					textBuf.insert(0, " 0");
					break;
					case 31:
						textBuf.append(Codec.formatPrice(recTmp.prevClose,last,ubTileFlag));
						break;
					default:
						continue;

					}
					// Shared output for every case that ended with break.
					grid.cells[i][j].label.setText(textBuf.toString());
				}

			}
			// Set only after a full pass over all drawn rows.
			cellsFilled = true;
			UiDispatcher.showStatus(6);
		}catch (Exception e) {
			Log.d("JQuoteDataTaxis", "处理报价表异常，原因是：" + e.toString(),e);
		}
		return true;
	}

	/**
	 * 处理报价应答与推送数据包
	 *
	 * @param dis
	 * @param head
	 * @return 数据包已处理时返回 true
	 */
	public final boolean onPacket(DataInputStream dis, PacketHeader head) {
		// Dispatches on body type. Types 52 and 53 are page answers read by readPacket, 153 is
		// read by readRecords in two view types, and 250 carries changes to the current records.
		// Every other type returns true unread. The stream is closed in finally on every path, and
		// false comes back only for a 250 packet that arrives before any page has loaded.
		try {
			if (head.body.type == 52
					|| head.body.type == 53) {
				// An answer to a request type other than the one the host last sent is consumed
				// and ignored.
				if(this.host.requestType != head.body.type)
					return true;
				// 28672 is 0x7000 in the high byte of viewType. In that mode, a 52/53 answer
				// only updates the status.
				if( ( this.host.viewType & 0xff00) == 28672 ) {
					UiDispatcher.showStatus(87);
					return true;
				}

				if (readPacket(dis, head)) {
					// In sort mode 1, a page whose first record belongs to another market is left
					// undrawn and skips finishRequest.
					if (records != null && records.length > 0 && this.host.sortMode == 1
							&& this.records[0].instrument.key.market != this.host.currentMarket)
						return true;
					this.refreshCells();
					this.dataLoaded = true;
				}
				// finishRequest runs even when readPacket returned false.
				host.finishRequest();

				UiDispatcher.showStatus(87);

				return true;
			}
			if (head.body.type != 250) {
				// 34816 is 0x8800 in the high byte of viewType.
				if (head.body.type == 153 && (host.viewType & 0xff00) == 34816) {
					if (this.host.requestType == head.body.type) {
						switch (head.body.viewType & 0xff00) {
						case 28672:
						case 34816:
							readRecords(dis, head);
							// The keys are snapshotted after readRecords, so pushRecords registers
							// the new page.
							InstrumentKey[] corrBlock = snapshotRecords();
							this.refreshCells();
							this.dataLoaded = true;
							if (AppConfig.pushEnabled)
								host.pushRecords(corrBlock);
							UiDispatcher.showStatus(87);
							return true;
						default:
							break;
						}
					}
					return true;
				}
				if (head.body.type == 153 && (host.viewType & 0xff00) == 28672) {
					if (this.host.requestType == head.body.type) {
						this.dataLoaded = true;
						if ((host.viewType & 0xff00) != 28672) {
							UiDispatcher.showStatus(87);
							return true;
						}
						switch (head.body.viewType & 0xff00) {
						case 28672:
						case 34816:
							readRecords(dis, head);
							InstrumentKey[] corrBlock = snapshotRecords();
							this.refreshCells();
							this.dataLoaded = true;
							if (AppConfig.pushEnabled)
								host.pushRecords(corrBlock);
							UiDispatcher.showStatus(87);
							// In the 0x7000 view, the new rows also update the names in
							// host.sortedRecords, and a changed name makes the host reload its
							// sorted list.
							if ((host.viewType & 0xff00) == 28672 && this.updateSortedRecords(this.records))
								this.host.reloadSorted(true);
							return true;
						default:
							break;
						}
					}
					return true;
				}
				return true;
			}
			if(this.dataLoaded) {
				if(records != null) {
					// len is the body after the 15-byte header. An empty body still leads to a
					// redraw.
					int len = head.dataLength - 15;
					if(len != 0) {
						Vector subflag_vt = new Vector(15);
						boolean hasNext = false;
						if (LevelConfig.level <= 2)
						{
							while( hasNext == false ) {
								QuoteDelta sub = new QuoteDelta();
								sub.read(dis);

								subflag_vt.addElement(sub);
								len -= sub.length;
								if(len <= 0 || sub.length <= 0)
									hasNext = true;
							}

							// This is the same market check as in readPacket, read from the first
							// change. When any condition holds, each change is applied to every
							// record whose key matches.
							if(JViewQuote.currentGroup == -2
									|| AppConfig.refreshMode == -1
									|| this.isSpecialMode
									|| this.host.sortMode == 0
									|| ((QuoteDelta) subflag_vt.elementAt(0)).key.market == this.host.currentMarket) {
								int numRec = subflag_vt.size();
								QuoteDelta subflags = new QuoteDelta();
								int recNum = this.records.length;
								for(int i = 0; i < numRec; i++) {
									subflags.copyFrom((QuoteDelta)subflag_vt.elementAt(i));
									for(int j = 0; j < recNum; j++) {
										if(j  < this.records.length)
											if(this.records[j].instrument.key.matches(subflags.key))
												this.records[j].applyDelta(subflags);
									}
								}
							}

						} else {// new protocol
							while( hasNext == false ) {
								QuoteSnapshot sub = new QuoteSnapshot();
								sub.readFrom(dis);
								subflag_vt.addElement(sub);
								len -= sub.length;

								if(len <= 0 || sub.length <= 0)
									hasNext = true;
							}

							int numRec = subflag_vt.size();
							if(JViewQuote.currentGroup == -2
									|| AppConfig.refreshMode == -1
									|| this.isSpecialMode
									|| this.host.sortMode == 0
									|| ((QuoteSnapshot) subflag_vt.elementAt(0)).instrument.key.market == this.host.currentMarket) {
								QuoteSnapshot subflags = new QuoteSnapshot();
								int recNum = this.records.length;
								for(int i = 0; i < numRec; i++) {
									subflags.copyFrom((QuoteSnapshot)subflag_vt.elementAt(i));
									for(int j = 0; j < recNum; j++) {
										if(j  < this.records.length)
											if(this.records[j].instrument.key.matches(subflags.instrument.key))
												this.records[j].applyQuoteDiff(subflags);
									}
								}
							}

						}
						subflag_vt.removeAllElements();
					}
				}
				refreshCells();
				return true;
			}
		}catch (Exception e) {
			// A parse failure is reported as status 87 and the packet still counts as handled.
			e.printStackTrace();
			UiDispatcher.showStatus(87);
			return true;
		}finally{
			if (dis != null){
				try {
					dis.close();
				} catch (IOException e) {
					e.toString();
				}
			}
		}
		return false;
	}

	public final boolean requestCurrent() {
		// Re-requests full quotes (mode 0) for the current rows. Returns false when there are
		// none.
		return records != null ? host.requestQuotes(copyTileRecords(records), 0) : false;
	}

	public final void clearCells() {
		// Blanks the data rows only, and the headers in row 0 stay.
		if (grid != null) {
			int cols = this.grid.columnCount();
			int rowCount = this.grid.rowCount();

			for (int i = 1; i < rowCount; i++) {
				for (int j = 0; j < cols; j++) {
					this.grid.cells[i][j].label.setText("");
					this.grid.cells[i][j].label.setBackgroundColor(0xFF000000);
				}
			}

		}
	}

	public boolean cellsFilled = false;
	public final void refreshAll() {
		// Forces a new grid before filling it, so changed columnTypes or sizes take effect.
		this.rebuildGrid(true);
		refreshCells();
		UiDispatcher.showStatus(6);

	}

	public final int getRecordCount() {
		return records == null ? 0 : records.length;
	}

	/**
	 * pageIndex counts pages of AppSettings.pageLines rows, and rowOffset adds a row shift on top.
	 * updateRecordsPage and syncRecords read both and reset them to 0 when the start passes the
	 * end of the list.
	 */
	public int pageIndex = 0;
	public int rowOffset = 0;

	public final void saveState() {
		// requestUpdates reads this snapshot on its legacy path, so call this first to store the
		// sort that was in effect for the page.
		this.savedSortField = sortField;
		this.savedSortOrder = sortOrder;
		this.savedLegacyFlag = useLegacyFormat;
	}

	// 把当前页记录写入缓存并请求同步
	public final void requestUpdates() {
		// 只缓存前5页
		if( this.pageIndex + 1 <= 5 && this.records != null
				&& AppSettings.pageLines >= AppSettings.requestRows && this.rowOffset <= 0) {
			// The page limit, page size and offset conditions match loadHistory, so a page stored
			// here can be loaded back there.
			int numOfRecords = this.getRecordCount();
			InstrumentKey[] createkey = new InstrumentKey[numOfRecords];
			for(int i = 0; i < numOfRecords; i++) {
				// Each record is stored under its full InstrumentInfo, and its key is collected
				// for the page entry.
				MarketDataManager.INSTANCE.setQuote(this.buildKeys()[i], this.records[i]);
				createkey[i] = new InstrumentKey();
				createkey[i].copyFrom(this.buildKeys()[i].key);
			}
			// With the legacy flag saved, the page goes to cacheBlock with the saved sort, and
			// pendingSync then blocks loadHistory. Otherwise pageCache.request gets the host's
			// sort mode and the page size.
			if (this.savedLegacyFlag) {
				this.pendingSync = true;
				MarketDataManager.INSTANCE.cacheBlock(this.host.currentMarket,
						createkey, this.pageIndex, this.groupKey,
						savedSortField, savedSortOrder);
				// Records the isSpecialMode value that the stored page was built under.
				lastSpecialReq = isSpecialMode;
				return;
			}
			MarketDataManager.INSTANCE.pageCache.request(this.host.currentMarket,
					this.host.sortMode,
					createkey,
					this.pageIndex,
					this.groupKey,
					AppSettings.pageLines);
			lastSpecial = isSpecialMode;
		}
	}

	// 清除不在交易时段内的缓存记录
	public final void flushCachedRecords() {
		// Clears every cached entry in every quote book for which isInSession returns true. For
		// the book of the current page's market, matching rows are also reset, the grid is redrawn
		// and full quotes are requested again. records[0] must be non-null when records is set.
		// When records is null, ndey stays 0, so only a book with market 0 reaches the redraw,
		// which then returns right after refreshCells.
		int nBooks = MarketDataManager.INSTANCE.books.size();
		if (nBooks > 0) {
			int nLoop = 0;
			short ndey = 0;

			if( this.records != null)
				ndey = this.records[0].instrument.key.market;

			for (int i = 0; i < nBooks; i++) {
				QuoteBook q_book = (QuoteBook)MarketDataManager.INSTANCE.books.elementAt(i);
				nLoop = q_book.items.size();
				for (int j = 0; j < nLoop; j++) {
					QuoteEntry entry = (QuoteEntry)q_book.items.elementAt(j);
					if ( isInSession(q_book.getMarket(), entry.getQuote())) {
						entry.clear();
					}
				}

				if ( ndey == q_book.getMarket()) {
					if(this.records != null){
						int length = this.records.length;
						for (int t = 0; t < length; t++) {
							if(this.records[t] != null && isInSession(q_book.getMarket(), this.records[t]) ) {
								this.records[t].reset();
								Log.e("清理", "清理数据清理数据" + Codec.decodeName(this.records[t].instrument.name));
							}
						}
					}
					this.refreshCells();
					if (this.records == null)
						return;

					InstrumentKey[] corrBlock = snapshotRecords();
					// Mode 0 asks for full quotes, since the rows just reset no longer hold data.
					host.requestQuotes(corrBlock, 0);
				}
			}
		}

	}

}
