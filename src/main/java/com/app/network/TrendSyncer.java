/*
 * Keeps one instrument's intraday trend in step with the server and the local cache. The trend is
 * held as per-minute price, average price, volume and open interest arrays in a TrendData. load
 * resolves the market's trading schedule into session, range, firstMinute, endMinute and the point
 * capacity, which reset and the packet handlers rely on. onPacket fills the trend from a history
 * reply (type 152), resampled to one point per elapsed minute, and folds live quote pushes (0xfa,
 * 153) into owner.quote and, through applyRecord, into the last point. handleTrendUpdate restores
 * a cached trend, save writes it back, and cleanupCache drops cached trends whose last minute lies
 * before the current trading day.
 */
package com.app.network;

import android.util.Log;

import com.game.packet.TrendHead;
import com.game.packet.PairPacket;
import com.game.packet.LevelConfig;
import com.game.packet.TradingDay;
import com.game.packet.TrendPoint;
import com.game.packet.ServerClock;
import com.game.packet.InstrumentInfo;
import com.game.packet.QuoteSnapshot;
import com.game.packet.MarketInfo;
import com.game.packet.KeyedQuote;
import com.game.packet.SymbolTable;
import com.game.packet.QuoteRecord;
import com.game.packet.TrendData;
import com.game.packet.TrendParams;
import com.game.packet.PacketHeader;
import com.game.packet.InstrumentKey;
import com.game.packet.QuoteDelta;
import com.game.packet.MarketTable;
import com.melvotor.ScheduleCalc;
import com.melvotor.ScheduleStats;
import com.app.market.MarketDataManager;
import com.app.market.QuoteBook;
import com.app.market.TrendSnapshot;
import com.search.Codec;
import com.search.DosDateTime;
import com.lorsaren.UiDispatcher;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.Vector;

/**
 * Its mutable fields are read and written by onPacket, applyRecord and the cache methods;
 * handleTrendUpdate, save and stopTimer lock on this, while onPacket, applyRecord and refresh do
 * not.
 */
public final class TrendSyncer {
	
	
	/**
	 * The owner supplies the current quote, subscription, symbol tables and view type used
	 * throughout.
	 */
	public TrendSyncer(QuoteHost app) {
		owner = app;
	}
	
	public QuoteHost 			owner		= null;
	/**
	 * Quote whose trend is held; incoming history and update records are matched against
	 * request.instrument.key, and save files the cache entries under request.instrument.
	 */
	public QuoteRecord          request = null;
	public TrendData            trendData           = null;
	/**
	 * Number of filled entries in trendData's arrays; the latest point sits at pointCount - 1.
	 */
	public int                  pointCount                = 0;
	/**
	 * Start of the first session and end of the last one, in minutes, set by load;
	 * handleTrendUpdate only lets a cached trend grow while lastOffset lies between them.
	 */
	public int                  firstMinute             = 0;
	public int                  endMinute                = 0;
	public MarketInfo           session = null;
	private TrendParams params = null;
	TradingDay			range = null;
	public boolean				hasData			=false;
	/**
	 * Capacity in points: load sets it to the schedule's total duration capped at 1440 and mirrors
	 * it into RunState.pointLimit, the size used for new TrendData buffers.
	 */
	public int					maxPoints		=1440;
	/**
	 * Set from QuoteHost.unitType(session.kind) on each history reply; 0 prefers the previous
	 * close as base price, and 1 makes applyRecord store open interest rather than turnover rate.
	 */
	private int					mode;
	/**
	 * Minute of day of the latest point; 0 tells applyRecord it has no reference minute yet.
	 */
	private int					lastOffset=0;
	/**
	 * Timestamp in seconds of the latest point, passed to ScheduleCalc.checkWindow to tell a new
	 * minute from the current one.
	 */
	private  long				lastTime=0;
	/**
	 * DOS-encoded date of the trend, stored with the cache entry and used by cleanupCache to
	 * rebuild the time of the last point.
	 */
	public int					trendDay=0;
	
	private static TrendSyncer sInstance = null;

	/**
	 * Pads the trend up to the number of minutes that have elapsed in the session
	 * and starts the periodic refresh when enabled.
	 */
	static void padMissedPoints(TrendSyncer syncer) {
		// count is the number of schedule slots elapsed so far; when it exceeds the points held,
		// the gap is filled with copies of the last point. Example: pointCount 100 and count 103
		// copy entry 99 into 100, 101 and 102. pointCount must be at least 1, since entry
		// pointCount - 1 is read.
		int count = ScheduleStats.countActiveSlots(syncer.session, syncer.range);
		if (count > syncer.pointCount) {
			// The timer is stopped before the arrays change; stopTimer nulls refreshTimer, so the
			// check below recreates it whenever timerEnabled is set.
			syncer.stopTimer();
			for (int i = count - 1; i >= syncer.pointCount; i--) {
				// Indices past the buffer length are skipped, yet pointCount still becomes count.
				if (syncer.trendData.volumes.length > i) {
					syncer.trendData.volumes[i] = syncer.trendData.volumes[syncer.pointCount - 1];
					syncer.trendData.prices[i] = syncer.trendData.prices[syncer.pointCount - 1];
					syncer.trendData.avgPrices[i] = syncer.trendData.avgPrices[syncer.pointCount - 1];
					syncer.trendData.openInterests[i] = syncer.trendData.openInterests[syncer.pointCount - 1];
				}
			}
			syncer.pointCount = count;
			if (syncer.owner.timerEnabled && syncer.refreshTimer == null) {
				syncer.refreshTimer = new Timer();
				syncer.refreshTask = new TrendRefreshTask(syncer);
				// First run after 120 s, then once a second.
				syncer.refreshTimer.schedule(syncer.refreshTask, 120000L, 1000L);
			}
		}
		UiDispatcher.showStatus(6);
	}

	/**
	 * Rebuilds the syncer for owner.quote: load runs first because it sets RunState.pointLimit,
	 * which the new empty TrendData is then sized from.
	 */
	public final void  reset(){

		// The same value cleanupCache checks before it resets the view.
		owner.viewType = 33792;
		request = null;
		request = new QuoteRecord();
		if (owner.quote != null) {
			request.copyFrom(owner.quote);
		}
		// Source -1 skips load's market filter.
		load(request,(short)-1);
		
		pointCount=0;
		trendData=null;
		lastOffset=0;
		lastTime=0;
		trendData = new TrendData(RunState.pointLimit);
	}
	/**
	 * Resolves the trading schedule for rec's market at ServerClock.time into range, session,
	 * firstMinute, endMinute and maxPoints. A null rec does nothing, and a non-negative source
	 * that differs from the market returns without changing anything.
	 */
	public final void load(QuoteRecord rec, short source) {
		if (rec == null) {
			return;
		}
		MarketInfo timerIndex = MarketTable.getInstance().findEntry(rec.instrument.key.market);
		// The table entry is copied so the trade-time override below leaves the shared MarketTable
		// data as it was.
		MarketInfo entry = new MarketInfo();entry.copyFrom(timerIndex);

		if (source >= 0 && source != entry.market) {
			return;
		}
		short scheduleId = rec.session;int typeNo = rec.marketType;
		 range = ScheduleCalc.findSchedule(ServerClock.time, entry, scheduleId);
		// For schedule 1 the market's sessions are replaced with the symbol table's trade times
		// for the weekday of the first lookup, and the schedule is computed again from them.
		if (scheduleId == 1) {
			int tableIdx = range.weekday;SymbolTable symState = owner.findSymbolTable(typeNo);
			if (symState != null) {
				entry.copyFromTradeTimes(symState.findItem(tableIdx));
				range = ScheduleCalc.findSchedule(ServerClock.time, entry, scheduleId);
			}
		} else {
			byte db = entry.sessionCount;
			firstMinute = entry.sessions[0].startMinute;
			endMinute = entry.sessions[db-1].endMinute;
		}
		// Whichever branch ran, the session bounds are read again here, so overridden sessions
		// take effect; sessionCount must be at least 1.
		byte ff = entry.sessionCount;
		firstMinute = entry.sessions[0].startMinute;
		endMinute = entry.sessions[ff-1].endMinute;
		int total = ScheduleStats.totalDuration(entry);
		// Example: a total of 270 gives 270 points, a total of 2000 gives 1440.
		maxPoints = total <= 1440 ? total	: 1440;
		RunState.pointLimit=maxPoints;
		session = null;session = new MarketInfo();session.copyFrom(entry);
	}
	public final void setParams(TrendParams p) {params = p;	}
	
	public final void setRange(TradingDay bounds) {		range = bounds;	}
	
	/**
	 * Tries to adopt the cached quote and trend for rec's key. Without a cached trend only the
	 * quote is copied; a trend from before the current trading day is cleared; otherwise the cache
	 * replaces request, trendData, pointCount, trendDay and lastOffset. Returns true only when the
	 * adopted trend can still grow and owner.tryAddRecord returns false.
	 */
	public final boolean handleTrendUpdate(final QuoteRecord rec) {
		boolean result = false;
		synchronized(this){ 			UiDispatcher.showStatus(65);
			QuoteRecord quote = MarketDataManager.INSTANCE.getQuote(rec.instrument.key);
			TrendSnapshot cached = MarketDataManager.INSTANCE.getTrend(rec.instrument.key);
			if (cached == null) {if(quote!=null){ owner.quote.copyFrom(quote); }
			} else {

				TrendData pt = cached.getPoints(); int m = cached.getPointCount(); int dgt = cached.getDay(); int lif = cached.getLastMinute();
				
				
				DosDateTime midTm = new DosDateTime();
				midTm.setFromDosTime(dgt);
				// Time of the last cached point: the day's timestamp plus the minute in seconds,
				// e.g. minute 570 adds 34200.
				long lastUpdateTime = ScheduleCalc.toTimestamp(midTm) + lif * 60;
				if(isWithinWindow(lastUpdateTime,quote) ){
					// cached trend belongs to an earlier session: drop it
					MarketDataManager.INSTANCE.clearEntry(rec.instrument.key);
					if(quote!=null){ owner.quote.copyFrom(quote); } 
				} else if (quote != null && pt != null && m > 0) {
					request = null;
					owner.quote = null;
					trendData = null;
					if (owner.quote == null) {owner.quote = new QuoteRecord();			}
					owner.quote.copyFrom(quote);
					// request now refers to the cached quote object itself, while owner.quote
					// holds a copy of it.
					request = quote;
					trendData = pt;
					pointCount = m;trendDay = dgt;
					lastOffset = lif;
					// An offset equal to the session start is recomputed from the point count
					// through MarketTable.resolveAmount.
					if (lastOffset == firstMinute) {
						lastOffset = MarketTable.getInstance().resolveAmount(firstMinute, pointCount- 1, session);
					}
					// Only an offset inside the sessions and before the final minute asks the
					// owner to add the record.
					if (lastOffset >= firstMinute && lastOffset < endMinute - 1) {
						synchronized (this) {
							if(!owner.tryAddRecord(request, lastOffset, endMinute, 1))
								result = true;
						}
					}

					UiDispatcher.showStatus(6);
					UiDispatcher.showStatus(89);
				}
			}
		}
		return result;
	}
	
	/**
	 * Dispatches on head.body.type: 152 is a trend history reply, 0xfa and 153 carry quote
	 * updates, other types are ignored. It returns true on every path except a 0xfa packet before
	 * any history has loaded; the stream is closed in finally either way, so callers must not read
	 * it afterwards.
	 */
	public final boolean onPacket(DataInputStream in, PacketHeader head) {
		boolean handled=true;
		try {
			
		
		if (head.body.type == 152) {
			TrendHead resp=new TrendHead();
			resp.read(in);
			boolean isLoad = false;
			// Replies for another instrument only post a status.
			if (resp.key.matches(request.instrument.key)) {
				trendDay = resp.day; // also before its first point
				// Point count from the body length: 15 bytes and the trend head of codeLength + 15
				// bytes are removed and the rest divided by 18. Example: with codeLength 6,
				// dataLength 1836 gives (1836 - 15 - 21) / 18 = 100 points.
				int length = (head.dataLength - 15 - (LevelConfig.codeLength + 2 + 13)) / 18;
				Vector received = new Vector();
				for (int i = 0; i < length; i++) {
					TrendPoint seg = new TrendPoint();
					seg.read(in);
					received.addElement(seg);
				}
				TrendPoint[] segs = new TrendPoint[received.size()];
				received.copyInto(segs);
				Log.e("----------------历史走势返回------------","----------------历史走势返回------------");
				int	cnt = segs.length;
				
				// tag 1 appends to the points held; any other value replaces the trend.
				int tag = head.body.mode;
				if (cnt > 0) {
					float prev=0;
					mode = QuoteHost.unitType(session.kind);

					// The reference price falls back to the other field when the preferred one is
					// 0.
					if (mode == 0) {

						prev = resp.prevClose;
						if(prev==0){ prev=resp.prevSettle; }
					} else {

						prev = resp.prevSettle;
						if(prev==0){ prev=resp.prevClose; }
					}
					// total is the number of minutes the schedule counts as elapsed, at least 1.
					int total = ScheduleStats.countActiveSlots(session, range);if (total == 0) total = 1;
				
					TrendPoint[] sample = segs;
					// A reply whose point count differs from the elapsed minutes is resampled to
					// one point per minute; a full load then takes total as its count, an append
					// keeps cnt.
					if (total != cnt) {
						if(tag!=1)cnt=total;
						MarketInfo entry = session;TradingDay b=range;
						TrendParams prms = params;
						int reqStamp = prms.day;

						TrendPoint[] results = new TrendPoint[total];

						for (int i = 0; i < results.length; i++) {
							results[i] = new TrendPoint();
						}

						TradingDay tr=new TradingDay();tr.copyFrom(b);
						
						int si = 0, nt = 0,ri = 0;
						
						
						int segCnt = entry.sessionCount;
						DosDateTime now = new DosDateTime();
						now.setFromDosTime(ServerClock.time);
						 long  nowTs = ScheduleCalc.toTimestamp(now);
						 // Current time cut to the whole minute, e.g. 34259 becomes 34200, so the
						 // walk stops at the minute now in progress.
						 long  now0m = nowTs-(nowTs%60);
						long dayStart=0;
						
							now = new DosDateTime();
							now.setFromDosTime(reqStamp);
							// dayStart is the timestamp of the requested day; each sample's minute
							// field counts from it.
							dayStart= ScheduleCalc.toTimestamp(now);
						
						long lower = tr.openTime;
						long upper = tr.closeTime;
						// Each session rescans the day from openTime to closeTime but keeps only
						// minutes inside its own range, so results fill in session order.
						for (int i = 0; i < segCnt; i++) {
							
							long rangeStart = tr.sessions[i].startTime;
							long rangeEnd = tr.sessions[i].endTime;
							// walk the session minute by minute, up to the current minute
							for (long t = lower; t <= upper && t <= now0m; t += 60) {
								if (t >= rangeStart && t < rangeEnd) {
									// si is clamped so that minutes after the last sample keep
									// comparing against it.
									if (si >= segs.length) si = segs.length - 1;
									
									long start = segs[si].minute * 60 + dayStart;
									
									boolean inc = false;
									// Example: samples at minutes 570 and 572 over minutes 570 to
									// 572 yield the sample at 570, a zero-volume copy of it
									// stamped 571, then the sample at 572.
									if (t == start) {
										results[ri].copyFrom(segs[si]);inc = true;
									} else if (t < start) {
										// minute without a sample: repeat the previous one with no volume
										results[ri].copyFrom(segs[nt]);results[ri].minute = (short) ((t - dayStart) / 60);
										results[ri].volume = 0;
									} else if (t > start) {
										results[ri].copyFrom(segs[nt]);
										results[ri].volume = 0;
										inc = true;
									}
									if (inc) {
										// nt remembers the sample just consumed, for the gaps that
										// follow.
										nt = si;si++;
									}
									ri++;
								}
							}
						}

						sample = results;
						if (tag == 1) {
							// an append: the resampled minutes from the last point held on
							sample = new TrendPoint[total - pointCount + 1];
							System.arraycopy(results, pointCount - 1, sample, 0, sample.length);
						}
					}
				
					// An append with nothing held takes cnt as its base.
					if (pointCount == 0) {
						pointCount = cnt;
					}
					// An append writes sample[0] over the last point held and the rest after it,
					// widening the running extremes; pointCount grows by sample.length - 1.
					if (tag == 1) {
						
						
						for (int i = 0; i < sample.length; i++) {
							if (pointCount > 0) {
								trendData.volumes[pointCount + i - 1] = sample[i].volume;
								trendData.prices[pointCount + i - 1] = sample[i].price;
								trendData.avgPrices[pointCount + i - 1] = sample[i].avgPrice;
								trendData.openInterests[pointCount + i - 1] = sample[i].openInterest;
								
								trendData.maxPrice = Math.max(
										trendData.maxPrice,
										trendData.prices[pointCount
												+ i - 1]);
								trendData.maxPrice = Math.max(
										trendData.maxPrice,
										trendData.avgPrices[pointCount
												+ i - 1]);

								trendData.minPrice = Math.min(
										trendData.minPrice,
										trendData.prices[pointCount
												+ i - 1]);
								trendData.minPrice = Math.min(
										trendData.minPrice,
										trendData.avgPrices[pointCount
												+ i - 1]);
								trendData.maxVolume = Math.max(
										trendData.maxVolume,
										trendData.volumes[pointCount
												+ i - 1]);
								
								trendData.maxInterest = Math.max(trendData.maxInterest,
										trendData.openInterests[pointCount
												+ i - 1]);
								trendData.minInterest = Math.min(trendData.minInterest,
										trendData.openInterests[pointCount
												+ i - 1]);
							}
						}
						pointCount = pointCount + sample.length - 1;
					} else {
						// A full load starts a fresh buffer of RunState.pointLimit points, with
						// the reference price as base and the extremes seeded at 0 and 100000000
						// so the first point replaces them.
						trendData = null;
						trendData = new TrendData(
								RunState.pointLimit);
						trendData.viewType = owner.viewType;
						pointCount = cnt;

						trendData.acceleration = prev;
						trendData.lastTick = 0;
						trendData.endTick = 0;
						
						trendData.maxPrice = 0;
						trendData.minPrice = 100000000;
						trendData.maxVolume = 0;
						trendData.maxInterest = 0;
						trendData.minInterest = 100000000;
						
						trendData.basePrice = prev;
						trendData.offsetTick = 0;
						trendData.baseTick = 0;
						for (int i = 0; i < pointCount; i++) {
							
							 
							 trendData.prices[i]=sample[i].price;
							 trendData.avgPrices[i]=sample[i].avgPrice;
							 trendData.volumes[i] = sample[i].volume;
							 trendData.openInterests[i]=sample[i].openInterest;

							 
							 trendData.maxPrice = Math.max(
										trendData.maxPrice,
										trendData.prices[i]);
							 trendData.maxPrice = Math.max(
										trendData.maxPrice,
										trendData.avgPrices[i]);

							 trendData.minPrice = Math.min(
										trendData.minPrice,
										trendData.prices[i]);
							 trendData.minPrice = Math.min(
										trendData.minPrice,
										trendData.avgPrices[i]);
							 trendData.maxVolume = Math.max(
										trendData.maxVolume,
										trendData.volumes[i]);
							
							 trendData.maxInterest = Math.max(trendData.maxInterest,
									 trendData.openInterests[i]);
							 trendData.minInterest = Math.min(trendData.minInterest,
									 trendData.openInterests[i]);
							
						}
						
					}
					// The last sample's minute and the requested day give lastTime, the reference
					// applyRecord compares each update against.
					if (pointCount != 0) {
 
						trendDay = resp.day;
						lastOffset = sample[sample.length - 1].minute;
						DosDateTime day = new DosDateTime();
						day.setFromDosTime(params.day);
						lastTime = ScheduleCalc.toTimestamp(day) + lastOffset * 60;
						
						trendData.lastPrice = trendData.prices[pointCount-1];
					}
					
				}
				UiDispatcher.showStatus(87);
				UiDispatcher.showStatus(6);
				isLoad = true;
			} else {
				UiDispatcher.showStatus(87);
			}
			if (isLoad) {
				hasData = true;

				// After a load, quotes are requested for the instrument and, when a subscription
				// is enabled, for its key too.
				if (owner.subscription.isEnabled()) {
					InstrumentKey[] total = new InstrumentKey[2];
					total[0] = new InstrumentKey();
		        	total[0].copyFrom(request.instrument.key);
		        	total[1]=new InstrumentKey();
					total[1].copyFrom(owner.subscription.getKey());
					owner.requestQuotes(total, 1);
				} else {
					InstrumentKey[] total=new InstrumentKey[1];
					total[0] = new InstrumentKey();
		        	total[0].copyFrom(request.instrument.key);
		        	owner.requestQuotes(total, 1);	        	
				}
				UiDispatcher.showStatus(6);
				UiDispatcher.showStatus(89);
			}
			owner.notifyUpdate();
			UiDispatcher.showStatus(87);
			handled=true;
		} else if (head.body.type == 0xfa) {
			
				// Live updates are ignored until a history reply has loaded.
				if (!hasData) {
					return false;
				}
				
				DosDateTime now = new DosDateTime();
				now.setToNow();
				int hasCheck=0;
				int residue=0;
				// At the device-clock minute of the first session's start, the first such packet
				// triggers owner.refreshAll once and is otherwise dropped; this class never sets
				// cleanupDone back to false, so later packets in that minute are processed.
				int minutes=now.hour*60+now.minute;
				if(minutes== session.sessions[0].startMinute ){
					if(!cleanupDone){
					owner.refreshAll();
					cleanupDone=true;
					}else{
						hasCheck=1;
					}
				}	else{
					hasCheck=1;
				}
				
				if(hasCheck==1){
					// residue is the body length after 15 bytes; records are read until it is used
					// up.
					residue = (head.dataLength - 15);
					boolean lastNodeArg=false;
					if (residue != 0) {
						
							
							// Levels up to 2 send QuoteDelta records applied to owner.quote,
							// higher levels send QuoteSnapshot records; either way matches for
							// request go through applyRecord and matches for the subscribed key
							// update the subscription.
							if (LevelConfig.level <= 2) {
								
								QuoteDelta rcd = new QuoteDelta();
								do {
									InstrumentInfo info = request.instrument;
									 InstrumentInfo[] track = new InstrumentInfo[1];
										track[0] = new InstrumentInfo();
										track[0].copyFrom(info);
										rcd.read(in);

									residue -= rcd.length;
									// This loop ends only when residue reaches exactly 0; the
									// snapshot loop below ends at 0 or below.
									if (residue == 0) {
										lastNodeArg = true;
									}
									if(rcd.key.matches(request.instrument.key)){
										owner.quote.applyDelta(rcd);
										applyRecord(owner.quote);
									}
									if (owner.subscription.isEnabled()) {
										InstrumentKey key = owner.subscription.getKey();
										if (rcd.key.matches(key)) {
											owner.subscription.applyUpdate(rcd);
										}
									}
								} while (lastNodeArg == false);
							}else{
								

									QuoteSnapshot rec = new QuoteSnapshot();
									do {
										
										rec.readFrom(in);
										residue -= rec.length;
										if (residue <= 0) {
											lastNodeArg = true;
										}
											if(rec.instrument.key.matches(request.instrument.key)){	owner.quote.applyQuoteDiff(rec);applyRecord(owner.quote);}
										
										
										if (owner.subscription.isEnabled()) {
											InstrumentKey key = owner.subscription.getKey();
											if (rec.instrument.key.matches(key)) {
												owner.subscription.applyUpdate(rec);
											}
										}
									} while (lastNodeArg == false);
							
							}
						
						
					}
					
					}
				UiDispatcher.showStatus(89);

			
			
			handled=true;
		} else if (head.body.type == 153) {
			// Type 153 replaces quote fields: at level 2 or below, the pair header gives the kind
			// for reading KeyedQuote entries, above that QuoteSnapshot entries are read. Matches
			// update owner.quote through updateFromIndex or updateFromQuote, and no trend point is
			// added.
			boolean lastNodeArg=false;
			int residue;
			
	        Vector  details = new Vector();
	        KeyedQuote latest;
			if (LevelConfig.level <= 2) {
	            PairPacket indexRecord = new PairPacket();
	            indexRecord.read(in);
	            residue = (head.dataLength-15-2);
	            do {
	              latest = new KeyedQuote();
	              latest.readRecord(in,indexRecord.kindB, request.instrument);
	              residue -= latest.head.size;
	              // Records with a negative size are dropped but still reduce residue.
	              if(latest.head.size>=0){
	            	  details.addElement(latest);
	              }
	              if(residue==0){
	            	  lastNodeArg = true;
	              }
	            } while (!lastNodeArg);
	            int t=details.size();
	            KeyedQuote details_item = new KeyedQuote();
	            for (int i = 0; i <t; i++) {
	              details_item =(KeyedQuote)details.elementAt(i);
	              // An entry matches by key or, failing that, by full instrument equality.
	              if(details_item.head.head != null && request.instrument.key.matches(details_item.head.head)
	                  ||details_item.head.instrument != null && request.instrument.isEqualTo(details_item.head.instrument)){
	            	  
	            	  owner.quote.updateFromIndex(details_item);
	              }
	            }
	        }else {
	        	residue = (head.dataLength-15  );lastNodeArg=false;
	              QuoteSnapshot  detai = new QuoteSnapshot();
	              do{
	                  detai = new QuoteSnapshot();
	                  detai.readFrom(in);
	                  details.addElement(detai);

	                  residue -= detai.length;
	                  if(residue<=0){
	                	  lastNodeArg = true;
	                  }
	             }while (lastNodeArg == false);
	              
	              
	              int t=details.size();
	              QuoteSnapshot details_item = new QuoteSnapshot();
	              for (int i = 0; i <t; i++) {
	            	  details_item=(QuoteSnapshot)details.elementAt(i);
	                  if(details_item.instrument.key != null && request.instrument.key.matches(details_item.instrument.key)
	                    ||details_item.instrument != null && request.instrument.isEqualTo(details_item.instrument)){
	                	  				
	                	  owner.quote.updateFromQuote(details_item);
	                  }
	                  
	                  if (owner.subscription.isEnabled()) {
							InstrumentInfo target = owner.subscription.getCurrent().instrument;
							if (details_item.instrument.isEqualTo(target)) {
								owner.subscription.applyUpdate(details_item);
							}
						}
	              }
	        	
	        }
	        
            UiDispatcher.showStatus(6);
            UiDispatcher.showStatus(89);
            details.removeAllElements();
			
			handled=true;
		}else{
			handled=true;
		}
		}catch(Exception e){
			UiDispatcher.showStatus(87);
			e.printStackTrace();
			handled=true;
		}finally {
			if (in != null)
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return handled;

	}
	
	/**
	 * Returns true only when server time lies within the current trading day of qt's market, from
	 * dayStart to closeTime, and time falls before that day's start. A null qt, an unknown market
	 * or an exception give false.
	 */
	private boolean isWithinWindow(long time, QuoteRecord qt) {
		if(qt!=null){
		try {
			MarketInfo entry = MarketTable.getInstance().findEntry(qt.instrument.key.market);
			if (entry != null) {
 				MarketInfo timerIndex = new MarketInfo();timerIndex.copyFrom(entry);
				short scheduleId= qt.session;int typeNo=qt.marketType;

				TradingDay bounds = ScheduleCalc.findSchedule(ServerClock.time, timerIndex, qt.session);
				// Unlike load, the symbol-table override here applies for any positive marketType.
				if (typeNo > 0) {
					int tableIdx = bounds.weekday;SymbolTable symState = owner.findSymbolTable(typeNo);
					if (symState != null) {
						timerIndex.copyFromTradeTimes(symState.findItem(tableIdx));
						 bounds = ScheduleCalc.findSchedule(ServerClock.time, timerIndex, scheduleId);
					}
				}
				long minX = bounds.dayStart;long maxX = bounds.closeTime;
				DosDateTime now = new DosDateTime();
				now.setFromDosTime(ServerClock.time);
				long nowTs = ScheduleCalc.toTimestamp(now);
				if(minX<=nowTs && nowTs<maxX){
					if (time < minX) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return false;
	}
	public final TradingDay getRange() {
		return range;
	}
	public final MarketInfo getSession() {
		return session;
	}
	/**
	 * When server time is strictly inside one of range's sessions, feeds applyRecord a record
	 * built from the last trend point, so the trend advances by minute without trades. Before
	 * range is set or outside the sessions it does nothing.
	 */
	public final void refresh() {
		boolean flag = false;
		if (range != null) {
			DosDateTime now = new DosDateTime();	
			now.setFromDosTime(ServerClock.time);
			long now_ts = ScheduleCalc.toTimestamp(now);
			TradingDay tr=new TradingDay();tr.copyFrom(range);
			for(int i=0,length=tr.sessions.length;i<length;i++){
				if(now_ts>tr.sessions[i].startTime && now_ts<tr.sessions[i].endTime){
					flag=true;
					break;
				}
			}
			
		}
		if (flag) {
			QuoteRecord rec = new QuoteRecord();
			try {
				if (owner.quote != null) {
					rec.copyFrom(owner.quote);
					// rec is reset after the copy, so only the fields set below carry values;
					// level 0 makes applyRecord add no volume.
					rec.reset();
					// pointCount must be at least 1 here; these checks only bound it from above.
					if (trendData.prices != null	&& trendData.prices.length >= pointCount) {
						rec.lastPrice = trendData.prices[pointCount - 1];
					}
					if (trendData.avgPrices != null	&& trendData.avgPrices.length >= pointCount) {
						rec.avgPrice = trendData.avgPrices[pointCount - 1];
					}
					rec.openInterest = owner.quote.openInterest;
					rec.prevInterest = owner.quote.prevInterest;
					rec.level = 0;
					rec.time = ServerClock.time;
					applyRecord(rec);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	Timer refreshTimer = null;
	TrendRefreshTask refreshTask = null;
	
	private boolean cleanupDone		=false;
	/**
	 * Cancels and drops the timer under the lock, so padMissedPoints can start a new one.
	 */
	public final void stopTimer() {
		synchronized (this) {
						if (refreshTimer != null) {

								refreshTimer.cancel();refreshTimer = null;refreshTask = null;
			
						}
		}
	}
	
	
	
	/**
	 * Caches owner.quote unless its decoded name is empty, and always caches the trend with
	 * pointCount, lastOffset and trendDay, the values handleTrendUpdate reads back.
	 */
	public final synchronized void save() {
		if(!Codec.decode(owner.quote.instrument.name).equals("")){
			MarketDataManager.INSTANCE.setQuote(request.instrument, owner.quote);
		}
		
        TrendSnapshot holder=new TrendSnapshot();
        holder.set(trendData,  pointCount, lastOffset, trendDay);
        MarketDataManager.INSTANCE.setTrend(request.instrument,holder);
	}
	
	
	/**
	 * Merges one quote update into the trend: the same minute updates the last point, a new minute
	 * appends one, and the buffer shifts left once maxPoints is reached; extremes are then
	 * recomputed over all points. Returns false when the update only sets the reference minute or
	 * checkWindow rejects it.
	 */
	private boolean applyRecord(QuoteRecord rec ) {
		if (pointCount <= 0) {
    		pointCount = 1; 
    	}
			if (rec == null) {
				return false;
			}


			int dgt = rec.time;
			DosDateTime now = new DosDateTime();
			now.setFromDosTime(dgt);int h= now.hour;int mi=now.minute;
			// Minute of day of the record, e.g. 9:30 gives 570.
			int timeMinute = (short)((((short)((h + 24) % 24))*60 +((short)((mi + 60) % 60))));
			
			// the update belongs to the previous trading day
			if (ScheduleCalc.dayOfWeek(now) !=  range.weekday) {
				// Example: 00:30 becomes -1410.
				timeMinute -= 24*60;
			}

		
				float g = rec.lastPrice;
				// A zero last price keeps the previous point's price.
				if(g==0){
					if(pointCount<=0)return true;
					g = trendData.prices[pointCount-1];
				}
				float d =  rec.avgPrice;
				
				long preTic = rec.volume;
				long tk=rec.lastVolume;
				double v =0;
				
				
				
				trendData.lastPrice = g;
					 
						// Mode 1 stores open interest as is; otherwise turnover rate goes through
						// ScheduleStats.subtractSum before storing.
						if (mode == 1) { 

							v= rec.openInterest;
						} else {
							v= rec.turnoverRate;
						}
				
				// Without a reference minute, or with a zero minute or average price, the update
				// only records its minute.
				if (lastOffset == 0 || timeMinute == 0 || d == 0) {
					lastOffset = timeMinute;
					return false;
				}

							// Level 0 records, such as those from refresh, add no volume.
							if(rec.level==0){
								tk=0;
							}
							int oldCount = pointCount;
							// Example: 1500 folds to 60.
							lastOffset = lastOffset % (60 * 24);
							DosDateTime dosDateTime = new DosDateTime();
							dosDateTime.setFromDosTime(rec.time);
							long lastUpdateTime = ScheduleCalc.toTimestamp(dosDateTime);
							DosDateTime dosDateTime_2 = new DosDateTime();
							ScheduleCalc.fromTimestamp(lastTime, dosDateTime_2);
							
							// Any result other than 1 or 2 drops the update after a status
							// refresh.
							int type = ScheduleCalc.checkWindow(lastTime, lastUpdateTime,range);
							
							
							if (type != 2) {
								if (type != 1) {
									UiDispatcher.showStatus(6);
									UiDispatcher.showStatus(89);
									return false;
								}
								// a new minute starts: append a point
									pointCount++;

									if (pointCount <= maxPoints) {
										
										for (int i = oldCount; i < pointCount - 1; i++) {

											trendData.volumes[i] = 0;
											trendData.prices[i] = trendData.prices[i - 1];
											trendData.volumes[i] = trendData.volumes[i - 1];
											trendData.avgPrices[i] = trendData.avgPrices[i - 1];
											
											
											trendData.endTick=trendData.endTick;
											trendData.openInterests[i]=trendData.openInterests[i-1];
											
										}
										
										trendData.prices[pointCount - 1] = g;
										trendData.volumes[pointCount - 1] = tk;
										trendData.avgPrices[pointCount - 1] = d;
										if (mode == 1) { 
											trendData.openInterests[pointCount - 1] = v;
										} else {
											trendData.openInterests[pointCount - 1] = ScheduleStats.subtractSum(v,trendData.openInterests,pointCount);
										}
										 trendData.endTick = preTic;
									} else {
										// buffer is full: shift the oldest points out
										float lasta = trendData.prices[oldCount - 1];
										long lastd = trendData.volumes[oldCount - 1];
										double lashc = trendData.openInterests[oldCount - 1];
										long laste = trendData.endTick;
										int deltan = pointCount-maxPoints;
										int fill;
										// When more points would drop than are held, the buffer is
										// filled with the last held values instead.
										if(deltan<oldCount){
											for (int i = deltan; i < oldCount; i++) {

												trendData.prices[i - deltan] = trendData.prices[i];
												trendData.avgPrices[i - deltan] = trendData.avgPrices[i];
												
												trendData.volumes[i - deltan]=trendData.volumes[i];
												trendData.openInterests[i - deltan]=trendData.openInterests[i]; 
											}
											
											 fill = oldCount-deltan;
										}else{fill=0;
										}
										for (int i = fill; i < maxPoints -1; i++) {

											 trendData.prices[i]= lasta;
											 trendData.volumes[i]=lastd;
											 trendData.endTick=laste;
											 trendData.openInterests[i]=lashc;

										}
										
										trendData.prices[maxPoints - 1] = g;
										trendData.volumes[maxPoints - 1] = tk;
										trendData.avgPrices[maxPoints - 1] = d;
										

										trendData.openInterests[maxPoints - 1] = ScheduleStats.subtractSum(v,trendData.openInterests,oldCount);
										trendData.endTick=preTic;
										pointCount = maxPoints;
									}
							} else {
									// same minute: update the last point
									trendData.prices[pointCount - 1] = g;
									// Volume accumulates within a minute while price and average
									// are overwritten.
									trendData.volumes[pointCount - 1]+=tk;
									trendData.avgPrices[pointCount - 1] = d;
									
									
									
									trendData.endTick=preTic;
									if (mode == 1) {
										trendData.openInterests[pointCount - 1] = v;
									} else {
										trendData.openInterests[pointCount - 1] = ScheduleStats.subtractSum(v,trendData.openInterests,pointCount);
									}
							}

				// Both references move to this update, so the next call compares against it.
				lastOffset = timeMinute;
				lastTime = lastUpdateTime;
					// Zero prices and zero open interest are left out of the minimums only.
					for(int i=0;i<pointCount;i++)
					{		
						
						if (trendData.prices[i] > 0) {
							trendData.minPrice = Math.min(trendData.minPrice, trendData.prices[i]);
						}
						trendData.minPrice = Math.min(trendData.minPrice, trendData.avgPrices[i]);
						trendData.maxPrice = Math
								.max(trendData.maxPrice, trendData.avgPrices[i]);
						trendData.maxPrice = Math
								.max(trendData.maxPrice, trendData.prices[i]);
				
						trendData.maxVolume = Math
								.max(trendData.maxVolume, trendData.volumes[i]);
						if (trendData.openInterests[i] > 0) {
							trendData.minInterest = Math.min(trendData.minInterest,
									trendData.openInterests[i]);
						}
						trendData.maxInterest = Math.max(trendData.maxInterest,
								trendData.openInterests[i]);

					}
					// baseTick marks the point that was last before this update.
					trendData.baseTick = oldCount-1;
					if(trendData.baseTick<0)trendData.baseTick=0;
					UiDispatcher.showStatus(6);
					UiDispatcher.showStatus(89);
					return true;
	}
	
	/**
	 * Walks MarketDataManager.recentKeys and clears each cached trend whose last minute lies
	 * before the current trading day, judged by request's market, resetting the view when
	 * request's own trend was among them. If none was cleared, the syncer's own last point is
	 * checked the same way.
	 */
	public final void cleanupCache() {
		
		DosDateTime dt = new DosDateTime();dt.setFromDosTime(ServerClock.time);

		int size =MarketDataManager.INSTANCE.recentKeys.size();
		boolean flag=false;
		dt = new DosDateTime();
		String temp=null;
		for(int i=0;i<size;i++){
			temp=(String)MarketDataManager.INSTANCE.recentKeys.elementAt(i);
			// Each entry splits into a store id and an encoded code within that store.
			String[] infos = MarketDataManager.splitPair(temp);
			if(infos!=null){
				short stId=(short)Integer.parseInt(infos[0]);
				QuoteBook store = MarketDataManager.INSTANCE.getBook(stId, false);
				if(store!=null){
					 TrendSnapshot p = store.getTrend(infos[1]);
					try{
						dt.setFromDosTime(p.getDay());
						int min = p.getLastMinute();
						long st= ScheduleCalc.toTimestamp(dt);
						long t=st+min*60;
						
							
						if(p!=null && isWithinWindow(t, request)){
							store.clearEntry(infos[1]);
							MarketDataManager.INSTANCE.recentKeys.removeElementAt(i);
							// Stepping back after the removal keeps the entry now at i from being
							// skipped.
							i--;size--;
							
								if(Codec.encode(request.instrument.key.code).equals(infos[1]) ){
									// Only when owner.viewType holds the value reset sets is the
									// view reset and refreshed.
									if(owner.viewType==33792){
										Log.e("Upgrade","==已清理走势1==");
										this.reset();
										UiDispatcher.showStatus(6);
										owner.refreshAll();
									}
								}
								flag = true;
							
						}
					} catch (Exception e1) {e1.printStackTrace();
					}
				}
			}
		}
		// The syncer's own last point: trendDay plus lastOffset minutes.
		dt.setFromDosTime(trendDay);
		long time=ScheduleCalc.toTimestamp(dt);
		time+=lastOffset*60;
		if(request!=null && !flag && isWithinWindow(time, request)){
					if(owner.viewType==33792){
						Log.e("Upgrade","==已清理走势2==");
						this.reset();
						UiDispatcher.showStatus(6);
						owner.restarted= false;
						owner.refreshAll();
					}
			
		}
	}
}
