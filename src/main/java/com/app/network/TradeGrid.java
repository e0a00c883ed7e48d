/*
 * Builds and maintains a tick-by-tick trade table for one instrument. handlePacket() takes either
 * a full snapshot (0x97) or an incremental push (0xfb). A snapshot resolves the contract and
 * session window through updateContract(), keeps only the ticks inside that window, picks a
 * reference price and rebuilds the grid. Pushes append or roll records, and they apply only after
 * a snapshot has set loaded. fillRows() renders the newest pageRows records into the GridTable,
 * newest at the top, in three or five columns depending on tradeMode. checkRefresh() empties the
 * table once a new session has begun after the last stored tick.
 */
package com.app.network;

import android.graphics.Paint;

import com.game.packet.TradingDay;
import com.game.packet.ServerClock;
import com.game.packet.PushedTick;
import com.game.packet.MarketInfo;
import com.game.packet.TradeTimes;
import com.game.packet.LevelConfig;
import com.game.packet.PacketHeader;
import com.game.packet.TickDetailHead;
import com.game.packet.QuoteRecord;
import com.game.packet.SymbolTable;
import com.game.packet.TickRecord;
import com.game.packet.MarketTable;
import com.melvotor.ScheduleCalc;
import com.search.Codec;
import com.search.DosDateTime;
import com.search.TextRenderer;
import com.quadavex.LogManager;
import com.app.GridTable;
import com.lorsaren.AppSettings;
import com.lorsaren.UiDispatcher;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 分时交易网格类
 * 负责交易明细的显示和管理
 */
public final class TradeGrid {
	private QuoteHost owner = null;                // 归属的视图对象
	private int[] columnWidths;                      // 列宽数组
	private GridTable grid;                     // 表格对象
	/**
	 * Tick list in received order with pushed ticks added at the end. It is null when there is no
	 * data.
	 */
	private TickRecord[] records = null;      // 记录数组
	/**
	 * Copy of the quote being shown. Its instrument key decides which pushed ticks are kept, and
	 * its decimals format the prices.
	 */
	private QuoteRecord filter = null;          // 数据过滤器
	/**
	 * Reference price passed to formatPrice together with each tick price.
	 */
	private float basePrice = 0.0F;                    // 基准价格
	private int rowCount;                       // 显示行数
	public MarketInfo contract;                   // 当前合约
	public boolean loaded = false;                    // 数据是否已加载
	/**
	 * Session close time packed as a DOS date/time, recomputed by handlePacket and by
	 * checkRefresh.
	 */
	public int dataOffset;                 // 数据时间
	/**
	 * Session window from ScheduleCalc.findSchedule. dayStart and closeTime bound which snapshot
	 * ticks are kept, and checkRefresh uses them to detect a new session.
	 */
	public TradingDay bounds = null;   // 时段范围
	/**
	 * 1 selects the five-column layout, which adds open-interest change and trade type; any other
	 * value selects three columns. It is set from the contract kind on each snapshot.
	 */
	private int tradeMode;                       // 交易模式(1:五列显示)
	/**
	 * Volume unit of the contract, passed to formatVolume for the volume column.
	 */
	private int sortMode;
	/**
	 * Static, so it is shared by every TradeGrid. It holds the DOS time of the last kept tick of
	 * the latest snapshot, and checkRefresh compares it with the session start.
	 */
	private static int lastSeq = 0;                  // 最后记录时间
	private int offset;                        // 时间偏移量

	/**
	 * 构造函数
	 * @param owner 视图对象
	 */
	public TradeGrid(QuoteHost owner) {
		this.offset = 0;
		this.rowCount = 0;
		this.tradeMode = 1;
		this.offset = 0;
		this.dataOffset = 0;
		this.contract = null;
		this.owner = null;
		this.owner = owner;
		return;
	}

	/**
	 * 设置数据过滤器
	 * @param rec 新过滤器
	 */
	public final void setFilter(QuoteRecord rec) {
		// The filter is created once and afterwards overwritten in place through copyFrom.
		if (this.filter == null) {
			this.filter = new QuoteRecord();
		}
		this.filter.copyFrom(rec);
		return;
	}

	/**
	 * 处理网络数据包
	 * @param in 输入流
	 * @param head 数据包头
	 * @return 是否处理成功
	 */
	public final boolean handlePacket(DataInputStream in, PacketHeader head) {
		boolean bRet = true;
		try {
			// Locking on this grid keeps a snapshot and a push from updating records and the grid
			// at the same time through this method.
			synchronized (this) {
				int iFlag = 1;
				int recordCount;
				// 处理全量数据包(0x97)
				if (head.body.type == 0x97) {
					if (this.filter == null) {
						this.filter = new QuoteRecord();
					}
					// Each snapshot reloads the filter from the owner's current quote, so the
					// table follows the instrument the view shows.
					this.filter.copyFrom(this.owner.quote);
					if (this.contract != null) {
						// contract is still the one from the previous updateContract call, because
						// the call for this packet happens below. Kinds 0 and 0x14 get the
						// five-column layout and every other kind gets three.
						iFlag = 0;
						switch (this.contract.kind) {
						case 0:
						case 0x14:
							iFlag = 1;
						}
						this.tradeMode = iFlag;
						this.sortMode = this.contract.volumeUnit;
					}
					TickDetailHead pr = new TickDetailHead();
					pr.read(in);
					// Tick count is the body length minus 15 and the detail head size (codeLength
					// + 2 + 13), divided by 19 bytes per tick. For example, codeLength 6 and
					// dataLength 416 give (416 - 15 - 21) / 19 = 20 ticks.
					int siCount = (head.dataLength - 15 - (short) (LevelConfig.codeLength + 2 + 13)) / 19;
					if (this.filter != null) {
						// Resolves contract and bounds, passing the filter's own market as the
						// value to match.
						this.updateContract(this.filter, this.filter.instrument.key.market);
					}
					DosDateTime dosdatetime = new DosDateTime();
					if (this.bounds != null) 
					{
						ScheduleCalc.fromTimestamp(this.bounds.closeTime, dosdatetime);
					}
					// dataOffset becomes the session close packed as a DOS date/time.
					this.dataOffset = dosdatetime.toDosDateTime();
					
					if (siCount > 0) {
						this.records = new TickRecord[siCount];
						int readCount = 0;
						// A tick that fails to read ends the loop without counting, so readCount
						// covers only fully read ticks and the later slots are ignored.
						for (;readCount < siCount; readCount++) {
							this.records[readCount] = new TickRecord();
							// 读取记录,记录被截断时只保留之前读完的记录
							if (!this.records[readCount].read(in)) {
								break;
							}
						}
						// lastSeq first takes the first raw tick's time. If any tick survives the
						// session filter, it is replaced below by the last kept one.
						TradeGrid.lastSeq = this.records[0].time;
						TickRecord[] timeRecords = this.records;
						//过滤处理,只保留时段内的记录
						Vector inSession=new Vector();
						TickRecord[] t=null;
						if(timeRecords!=null)
						{
							int count=readCount;
							DosDateTime tickTime=new DosDateTime();
							long a=this.bounds.dayStart;
							long b=this.bounds.closeTime;
							for(int i=0;i<count;i++)
							{
								tickTime.setFromDosTime(timeRecords[i].time);
								long l=ScheduleCalc.toTimestamp(tickTime);
								if(l>=a&&l<=b)
								{
									TickRecord tr=new TickRecord();
									tr.copyFrom(timeRecords[i]);
									inSession.add(tr);
								}
							}
							count=inSession.size();
							if(count>0)
								t=new TickRecord[count];
							for(int i=0;i < count; i++) {
								t[i] = new TickRecord();
								t[i].copyFrom((TickRecord) inSession.elementAt(i));
							}
						}
						this.records = t;
						if (this.records == null) {
							recordCount = 0;
						} else {
							recordCount = this.records.length;
						}
						if (recordCount > 0) {
							TradeGrid.lastSeq = this.records[recordCount - 1].time;
						}
						this.rowCount = recordCount;
						// Five-column mode prefers the previous settlement as the reference price
						// and falls back to the previous close when that is 0. Three-column mode
						// does the reverse.
						if (this.tradeMode == 1) {
							this.basePrice = pr.prevSettle;
							if (this.basePrice == 0.0F) {
								this.basePrice = pr.prevClose;
							}
						} else {
							this.basePrice = pr.prevClose;
							if (this.basePrice == 0.0F) {
								this.basePrice = pr.prevSettle;
							}
						}
					} else {
						// An empty snapshot clears the data and shows an alert, but the grid is
						// still rebuilt and loaded is still set below.
						this.rowCount = 0;
						this.records = null;
						// 显示无数据提示
						UiDispatcher.showAlert("当前没有数据！");
					}
					// Rebuilding from scratch lets the column count follow the tradeMode chosen
					// for this snapshot.
					this.clearGrid();
					this.initGrid();
					this.fillRows(this.records);
					// Once loaded is set, later 0xfb pushes are applied. Before that they are
					// rejected with false.
					this.loaded = true;
					UiDispatcher.showStatus(87);
					UiDispatcher.showStatus(6);
				} else if (head.body.type == 0xfb) {
					// 处理增量数据包(0xfb)
					if (this.loaded) 
					{
						UiDispatcher.showStatus(87);
						this.appendRecords(in, head);
					} else {
						bRet = false;
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged and still reported as handled with true, and status 87 is
			// posted as on the normal paths.
			bRet = true;
			UiDispatcher.showStatus(87);
			e.printStackTrace();
			LogManager.writeLog(1, "trycatch错误处理,异常处理逻辑", e);

		} finally {
			// 关闭输入流
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogManager.writeLog(1, "trycatch错误处理,异常处理逻辑", e);
				}
			}
		}
		return bRet;
	}

	/**
	 * 追加增量数据
	 * @param in 输入流
	 * @param header 数据包头
	 * @return 是否追加成功
	 */
	private boolean appendRecords(DataInputStream in, PacketHeader header) {
		boolean bRet = false;
		PushedTick composite = new PushedTick();
		// 计算新增记录数量
		int recordSize = (LevelConfig.codeLength + 2 + 19);
		int newCount = (header.dataLength - 15) / recordSize;
		if (newCount > 0) {
			// Returns true whenever the packet holds at least one item, even when none match the
			// filter.
			bRet = true;
			int oldLen = 0;
			for(int n=0;n<newCount;n++)
			{
				// Key and tick are read for every item, matching or not, so the stream stays
				// aligned on the next item. A tick that fails to read stops the rest of the
				// packet.
				composite.key.read(in);
				if (!composite.tick.read(in)) {
					break;
				}
				
				if(this.records!=null)
					oldLen=this.records.length;
				else
				{
					oldLen=0;
				}
				// filter is non-null here because pushes apply only after a snapshot, which
				// creates the filter. Ticks for other instruments are read and dropped.
				if(this.filter.instrument.key.matches(composite.key))
				{
					// At the cap of maxRecords + 1, every entry shifts down one slot in place,
					// dropping the oldest, and the new tick goes into the last slot. Below the
					// cap, the array is copied into one a slot longer. For example, with
					// maxRecords 99 the cap is 100: a 100-entry array keeps length 100, while a
					// 40-entry array becomes 41.
					int count=AppSettings.maxRecords + 1;
					if(oldLen==count)
					{
						for(int y=0;y<oldLen-1;y++)
						{
							this.records[y].copyFrom(this.records[y+1]);
						}
						this.records[oldLen-1].copyFrom(composite.tick);
					}
					else if(oldLen<count)
					{
						TickRecord[] array={new TickRecord()};
						array[0].copyFrom(composite.tick);
						TickRecord[] grown=null;
						if(this.records!=null)
						{
							grown=new TickRecord[this.records.length+1];
							System.arraycopy(this.records, 0, grown,0,this.records.length);
						}
						else grown=new TickRecord[1];
						System.arraycopy(array, 0, grown
									,  grown.length - 1, 1);
						this.records=grown;
					}
					// rowCount is clamped to the same cap. fillRows only checks that it is above
					// zero.
					this.rowCount++;
					if (this.rowCount > (AppSettings.maxRecords + 1)) {
						this.rowCount = (AppSettings.maxRecords + 1);
					}
					// The whole visible page is redrawn for each matching tick.
					this.fillRows(this.records);// 填充分时交易
					UiDispatcher.showStatus(6);
				}
			}
		}
		return bRet;
	}

	/**
	 * 填充表格数据
	 * @param recs 数据记录数组
	 * @return 是否填充成功
	 */
	public final boolean fillRows(TickRecord[] recs) {
		boolean sc = false;
		long prev;
		String mark;
		// Returns false for null input or when rowCount is 0. It returns true otherwise, including
		// for an empty array.
		if (recs == null) {
			sc = false;
		} else {
			if (this.grid == null) {
				this.initGrid();
			}
			int len = recs.length;
			if (len <= 0) {
				sc = true;
			} else {
				DosDateTime sdt = new DosDateTime();
				byte decimal = this.filter.instrument.decimals;
				if (this.rowCount > 0) {
					int i;
					String Text = "";
					int j, barCount;
					// Five columns in tradeMode 1, otherwise three, matching the columns initGrid
					// created for the same mode.
					if (this.tradeMode == 1) {
						j = 5;
					} else {
						j = 3;
					}
					// Only the newest pageRows records are drawn, indices len-1 down to k. For
					// example, len 50 and pageRows 20 give k = 30, so grid rows 1 to 20 show
					// records 49 down to 30.
					int k = len - AppSettings.pageRows;
					if (k <= 0) {
						k = 0;
					}
					new TextRenderer(null, AppSettings.fontSize);
					int sigCal = 0;
					String strTime = "";
					// 时间与上一行不同(首行除外)时整行高亮
					boolean highlight = false;
					// sigCal is the grid row. It starts at 1 because row 0 holds the headers.
					for (i = len - 1; i >= k; i--) {
						if (i < 0)
							continue;
						TickRecord tr = new TickRecord();
						tr.copyFrom(recs[i]);
						sigCal++;
						// prev is the previous record's open interest. For record 0 it is the
						// record's own value, so column 3 then shows the raw open interest and
						// column 4 sees a change of 0.
						prev = 0;
						if ((len > i) && (len > 0)) {
							if (i == 0) {
								prev = recs[0].openInterest;
							} else {
								prev = recs[i - 1].openInterest;
							}
						}
						// 逐列填充数据
						for (barCount = 0; barCount < j; barCount++) {
							switch (barCount) {
							case 0:// 时间列
								sdt.setFromDosTime(tr.time);
								// The DOS hour is shifted by 8 for display and wraps past
								// midnight, so hour 17 shows as 01.
								int tradeHours = (sdt.hour + 8 + 24) % 24;
								String tradeTime= Codec.twoDigits(tradeHours);
								String stime=tradeTime + ":"
										+ Codec.twoDigits(sdt.minute);
								this.grid.cells[sigCal][barCount].label.setAlign(1);
								this.grid.cells[sigCal][barCount].label
												.setText(" "+stime);
								// A row is highlighted when its time label differs from the row
								// above, which holds the next newer record. The top row and
								// repeats of the same minute use the plain style. The flag set
								// here also styles the row's other columns, because column 0 is
								// filled first.
								if (strTime.equals(stime)
										|| sigCal == 1) {
									highlight = false;
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-16777216);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(false);
								} else {
									highlight = true;
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-8618884);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL_AND_STROKE);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(true);
								}
								strTime = stime;
								continue;
							case 1:// 价格列
								mark = Codec.formatPrice(tr.price,
										this.basePrice, decimal);
								this.grid.cells[sigCal][barCount].label
										.setText(mark);
								if (!highlight) {
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-16777216);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(false);
								} else {
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-8618884);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL_AND_STROKE);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(true);
								}
								continue;
							case 2:// 现手列
								String str = "";
								// Side 2 is prefixed with "+", side 1 with "-" and anything else
								// with a space. A volume that formats as "0" shows as "-".
								if (tr.side == 2) {
									str = "+";
								} else {
									if (tr.side == 1) {
										str = "-";
									} else {
										str = " ";
									}
								}
								String num = Codec.formatVolume(tr.volume,
										0, true, this.sortMode);
								if (num.equals("0")) {
									num = "-";
								}
								str += num;
								this.grid.cells[sigCal][barCount].label
										.setText(str);
								if (!highlight) {
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-16777216);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(false);
								} else {
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-8618884);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL_AND_STROKE);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(true);
								}
								continue;
							case 3:// 仓差列
								Text = " ";
								if (i == 0) {
									Text = Text + prev;
								} else {
									// Shows the change from the previous record's open interest. A
									// record whose own open interest is 0 always shows " 0".
									long interestChange = tr.openInterest - prev;
									Text = Text + interestChange;
								}
								
								if (tr.openInterest == 0) {
									Text = " 0";
								}
								this.grid.cells[sigCal][barCount].label
										.setTextColor(-256);
								
								this.grid.cells[sigCal][barCount].label
										.setText(Text);
								if (!highlight) {
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-16777216);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(false);
								} else {
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-8618884);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL_AND_STROKE);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(true);
								}
								continue;
							case 4:// 性质列
							{
								long volume = tr.volume;
								// Trade type from the open-interest change d, volume v and side. d
								// = 0 gives 空换 for side 1 or 多换 for side 2. d = v gives 双开 and d =
								// -v gives 双平. 0 < d < v gives 空开/多开 by side 1/2, and d < 0 gives
								// 多平/空平. Anything else, such as d > v, stays "-". For example, v
								// 10, d 4 and side 2 give "+多开".
								long interestChange = tr.openInterest - prev;
								byte side = tr.side;
								String Text2 = "-";
								if (interestChange == 0) {
									if (side == 1) {
										Text2 = "空换";
									} else {
										if (side == 2) {
											Text2 = "多换";
										}
									}
								} else {
									if (volume == interestChange) {
										Text2 = "双开";
									} else {
										if (volume == -interestChange) {
											Text2 = "双平";
										} else {
											if (interestChange < volume) {
												if (interestChange > 0) {
													if (side == 1) {
														Text2 = "空开";
													} else {
														if (side == 2) {
															Text2 = "多开";
														}
													}
												} else {
													if (interestChange < 0) {
														if (side == 1) {
															Text2 = "多平";
														} else {
															if (side == 2) {
																Text2 = "空平";
															}
														}
													}
												}
											}
										}
									}
								}
								switch (side) {
								case 1:
									str = "-";
									break;
								case 2:
									str = "+";
									break;
								default:
									str = " ";
								}
								str += Text2;
								this.grid.cells[sigCal][barCount].label
										.setText(str);
								if (!highlight) {
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-16777216);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(false);
								} else {
									this.grid.cells[sigCal][barCount].label
													.setBackgroundColor(-8618884);
									this.grid.cells[sigCal][barCount].label
													.setStyle(Paint.Style.FILL_AND_STROKE);
									this.grid.cells[sigCal][barCount].label
													.setHighlight(true);
								}
								continue;
							}
							}
						}
					}
					sc = true;
				} else {
					sc = false;
				}
			}
		}
		return sc;
	}

	/**
	 * 更新合约信息
	 * @param qr 行情记录
	 * @param silast 需匹配的类型,负数时不比较
	 */
	public final void updateContract(QuoteRecord qr, short silast) {
		// Looks up the market entry for the quote's market and works on a copy of it. Only when
		// silast is negative or equals that entry's market are bounds, offset and contract
		// recomputed; otherwise nothing changes.
		if (qr != null) {
			MarketTable timerCache=MarketTable.getInstance();
			MarketInfo entry=timerCache.findEntry(qr.instrument.key.market);
			MarketInfo basicTag=new MarketInfo();
			basicTag.copyFrom(entry);
			if (!(silast >= 0 && silast != basicTag.market)) 
			{
				short sessionSerial = qr.session;
				int marketSeq=qr.marketType;
				// Session window for the current server time and the quote's session number.
				bounds = ScheduleCalc.findSchedule(ServerClock.time,basicTag,sessionSerial);
				// For session 1, the market's trading times are replaced by the symbol-table item
				// picked by the schedule's weekday, and the window is recomputed. Without a symbol
				// table, the first window stays.
				if(sessionSerial==1)
				{
					int itemCount=bounds.weekday;
					SymbolTable qc=null;
					qc=this.owner.findSymbolTable(marketSeq);
					if(qc!=null) {
						TradeTimes item = qc.findItem(itemCount);
						basicTag.copyFromTradeTimes(item);
						//重新计算
						bounds = ScheduleCalc.findSchedule(ServerClock.time,basicTag,sessionSerial);
					}
				}
				DosDateTime dosdatetime = new DosDateTime();

				ScheduleCalc.fromTimestamp(bounds.closeTime, dosdatetime);
				this.offset = dosdatetime.toDosDateTime();
				
				// contract is replaced by a new copy of the possibly adjusted entry. handlePacket
				// reads its kind and volumeUnit on the next snapshot.
				this.contract = null;
				this.contract = new MarketInfo();
				this.contract.copyFrom(basicTag);
			}
		}
	}

	/**
	 * 重置表格
	 */
	public final void reset() {
		// Rebuilds the grid for the current tradeMode and AppSettings, then redraws the current
		// records. If records is null, only the headers remain.
		this.clearGrid();
		this.grid = null;
		this.initGrid();
		// 使用当前数据重新填充
		this.fillRows(this.records);
	}

	/**
	 * 刷新数据请求
	 * 检查是否需要刷新数据
	 */
	public final void checkRefresh() {
		// Does nothing until both a filter and a grid exist.
		if ((this.filter != null) && (this.grid != null)) {
			DosDateTime dosdatetime = new DosDateTime();
			// Uses the shared lastSeq, the time of the newest kept tick from the last snapshot.
			dosdatetime.setFromDosTime(TradeGrid.lastSeq);
			long sddt = ScheduleCalc.toTimestamp(dosdatetime);
			short slast = this.filter.instrument.key.market;
			//按当前过滤器更新合约及时段
			this.updateContract(this.filter, slast);
			long a = this.bounds.dayStart;
			long b = this.bounds.closeTime;
			
			//当前时间在时段内且最后记录早于时段开始时,需清空重建
			boolean bClose = false;
			DosDateTime now=new DosDateTime();			
	    	now.setFromDosTime(ServerClock.time);
	    	long lTotal=ScheduleCalc.toTimestamp(now);
	    	// Clears when the server time lies in [dayStart, closeTime) and the newest stored tick
	    	// is older than dayStart, meaning a new session started after the data arrived. For
	    	// example, a session from 09:00 with the server at 09:05 and a last tick from the
	    	// previous afternoon is cleared.
	    	if((a<=lTotal)&&(lTotal<b)&&(sddt<a))
	    	{
	    		bClose = true;
	    	}
	    	else
	    	{
	    		bClose = false;
	    	}
	    	//设置dataOffset
	    	DosDateTime end = new DosDateTime();
	    	ScheduleCalc.fromTimestamp(this.bounds.closeTime, end);
			this.dataOffset = end.toDosDateTime();
			// Clearing drops the records and leaves a header-only grid. loaded stays true, so
			// pushes keep appending from an empty list.
			if (bClose) {
				this.clearGrid();
				this.records = null;
				this.initGrid();
				UiDispatcher.showStatus(6);
			}
		}
		return;
	}

	/**
	 * 获取表格对象
	 */
	public final GridTable getGrid() {
		return this.grid;
	}

	/**
	 * 初始化表格
	 * @return 是否初始化成功
	 */
	private boolean initGrid()// 分时交易初始化
	{
        // Each column gets an equal share of the screen width, with the integer remainder unused.
        // For example, width 1080 with five columns gives 216 each.
        String[] columnNames;
        if (this.tradeMode == 1)
        {
            String[] tempNames = { "时间", "价格", "现手", "仓差", "性质" };
            columnNames = tempNames;
            int width = AppSettings.screenWidth / tempNames.length;
            int[] tempWidths = { width, width, width, width, width };
            this.columnWidths = tempWidths;
        } else
        {
            String[] tempNames = { "时间", "价格", "现手" };
            columnNames = tempNames;
            int width = AppSettings.screenWidth / columnNames.length;
            int[] tempWidths = { width, width, width };
            this.columnWidths = tempWidths;
        }
        // 创建网格
        int columnCount = columnNames.length;
        // The header plus pageRows data rows share the height below the bar. For example, height
        // 1920, bar 120 and pageRows 20 give 1800 / 21 = 85 per row.
        int rowHeight = (AppSettings.screenHeight - AppSettings.barHeight)
                / (AppSettings.pageRows + 1);
        GridTable grid = new GridTable(AppSettings.pageRows + 1,
                columnCount, this.columnWidths, rowHeight,
                this.columnWidths[0], rowHeight, AppSettings.screenWidth + 0,
                AppSettings.screenHeight - AppSettings.barHeight,
                AppSettings.screenWidth, 
                AppSettings.screenHeight, 0, AppSettings.fontSize, columnCount);
        grid.selectable = false;
        this.grid = grid;
        // 设置表头文字及颜色
        for (int col = 0; col < columnCount; col++) {
            grid.cells[0][col].label.setText(columnNames[col]);
            grid.cells[0][col].label.setTextColor(-16711681);
        }
        new TextRenderer(null, AppSettings.fontSize);
        // The time header uses alignment 1, like the time cells that fillRows writes.
        grid.cells[0][0].label.setAlign(1);
        return true;
    }

	/**
	 * 清空表格
	 */
	private void clearGrid() {
		// Nulls every cell reference and then the grid itself. fillRows and reset rely on grid
		// being null afterwards to build a new one.
		if (this.grid != null) {
			if (this.grid.cells != null) {
				int i, j;
				i = 0;
				while (i < this.grid.cells.length) {

					if (this.grid.cells[i] != null) {
						j = 0;
						while (j < this.grid.cells[i].length) {
							this.grid.cells[i][j] = null;
							j++;
						}
					}
					i++;
				}
 
			}
			this.grid = null;
		}
	}

	/**
	 * 获取分时交易记录
	 * @return 分时交易记录数组
	 */
	public final TickRecord[] getRecords() {
		// Returns the grid's own array reference, so changes made by the caller affect the data
		// the grid redraws.
		return this.records;
	}

	/**
	 * Drops the data but leaves the grid as drawn. A later reset() then shows only headers.
	 */
	public final void clearRecords() {
		this.records = null;
		return;
	}
}
